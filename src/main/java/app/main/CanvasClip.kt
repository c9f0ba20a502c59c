@file:JvmName("CanvasClip")

package app.main

import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path

/** Clips [canvas] to the inside of [path] (ClipOp.Intersect), for Java callers. */
fun clipIntersect(canvas: Canvas, path: Path) = canvas.clipPath(path, ClipOp.Intersect)
