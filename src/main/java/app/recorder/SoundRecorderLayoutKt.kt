/*
 * Draws a voice recorder panel in Compose for the three RecorderUiState cases: Idle, Recording and
 * Recorded. SoundRecorderLayout drives a transition that clips everything to a rounded rectangle.
 * The rectangle grows from the record button's circle to the full panel. Above the button it shows
 * one of three things: a hint bubble, a stopwatch over a live waveform, or a playback waveform
 * with time labels and an undo icon. User input leaves only as RecorderEvent values passed to
 * onRecorderEvent. Waveform scrolls a LazyRow that users cannot scroll themselves, so the current
 * bar stays near the middle of the row.
 */
package app.recorder

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateInt
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp
import coil.compose.AsyncImage
import components.ClickableIcon
import kotlinx.coroutines.delay
import revive.app.R
import theme.AppColors
import util.Formatter
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

val RecorderPadding = 16.dp

val RecordButtonSize = 72.dp

val ControlSize = 56.dp

val RecorderCornerRadius = 24.dp

@Composable
internal fun SoundRecorderLayout(
	state: RecorderUiState,
	modifier: Modifier = Modifier,
	onRecorderEvent: (RecorderEvent) -> Unit,
) {
	// Recording and Recorded both map to Expanded, so moving between those two states does not
	// replay the reveal.
	val transition = updateTransition(
		targetState = if (state is RecorderUiState.Idle) RevealState.Collapsed else RevealState.Expanded,
		label = "circular_reveal_transition",
	)
	val density = LocalDensity.current
	val cornerRadiusPx = remember { with(density) { RecorderCornerRadius.toPx() } }
	// Half the 72 dp button, so a reveal at progress 0 matches the button's circle exactly.
	val buttonRadiusPx = remember { with(density) { RecordButtonSize.toPx() } / 2 }

	val revealProgress = transition.animateFloat(
		transitionSpec = { tween() },
		label = "reveal_progress",
	) { if (it == RevealState.Collapsed) 0f else 1f }
	// The radius is a percentage of the clip's shorter side: 50 makes a circle, and 0 leaves only
	// the cornerRadiusPx floor applied in revealDraw.
	val cornerRadius = transition.animateInt(
		transitionSpec = { tween() },
		label = "corner_radius",
	) { if (it == RevealState.Collapsed) 50 else 0 }

	// Clips the content to a rounded shape that grows out of the record button
	val revealDraw: ContentDrawScope.() -> Unit = remember(revealProgress, cornerRadius, cornerRadiusPx, buttonRadiusPx) {
		{
			// Inside clipPath the receiver is a plain DrawScope, so the outer ContentDrawScope is
			// kept to reach drawContent.
			val scope = this
			val progress = revealProgress.value
			val centerX = size.width / 2
			// The circle's center sits one button radius above the bottom edge, where the button
			// lies at the bottom of the bottom-aligned Column.
			val centerY = size.height - buttonRadiusPx
			// Each edge moves from the button circle toward the full bounds; with width 300 and
			// radius 36, left goes 114 → 57 → 0 as progress goes 0 → 0.5 → 1.
			val left = lerp(centerX - buttonRadiusPx, 0f, progress)
			val top = lerp(centerY - buttonRadiusPx, 0f, progress)
			val right = lerp(centerX + buttonRadiusPx, size.width, progress)
			val bottom = lerp(centerY + buttonRadiusPx, size.height, progress)
			// At progress 0 the side is 72 and 72*50/100 = 36, the button radius, giving a circle;
			// at progress 1 the percentage is 0, so the corner stays at RecorderCornerRadius.
			val corner = maxOf(cornerRadiusPx, minOf(right - left, bottom - top) * cornerRadius.value / 100f)
			val clip = Path().apply {
				addRoundRect(RoundRect(left, top, right, bottom, CornerRadius(corner)))
			}
			clipPath(clip) { scope.drawContent() }
		}
	}

	// Padding comes before drawWithContent, so the reveal measures the padded inner area.
	Box(
		modifier = modifier
			.padding(RecorderPadding)
			.drawWithContent(revealDraw)
	) {
		Column(
			modifier = Modifier
				.align(Alignment.BottomCenter)
				.fillMaxWidth(),
			horizontalAlignment = Alignment.CenterHorizontally
		) {
			when (state) {
				is RecorderUiState.Recorded -> {
					RecordingHint()
					Spacer(Modifier.height(24.dp))
					var progress = 0f
					// Float divided by a zero Long would give NaN or Infinity, and roundToInt
					// throws on NaN.
					if (state.totalDurationMs != 0L) {
						// Converts the playback position to a bar index: 3000 of 12000 ms with 80
						// bars gives 20.
						progress = state.audioProgressMs.toFloat() / state.totalDurationMs * state.audioData.size
					}
					Waveform(
						amplitudes = state.audioData,
						progress = progress.roundToInt(),
					)
					TimeLabels(
						current = state.audioProgressMs,
						max = state.totalDurationMs,
					)
					Spacer(Modifier.height(32.dp))
				}

				is RecorderUiState.Idle -> {
					AnimatedVisibility(visible = state.hint != null) {
						// AnimatedVisibility keeps this content composed during its exit
						// animation, when state.hint may already be null, so it is checked again
						// here.
						val hint = state.hint
						if (hint != null) {
							HintBubble(text = hint.asString())
						}
					}
					Spacer(Modifier.height(24.dp))
				}

				is RecorderUiState.Recording -> {
					Stopwatch(
						stopTime = state.maxRecordDurationSec,
						onFinished = { onRecorderEvent(RecorderEvent.Stop) },
					)
					Spacer(Modifier.height(24.dp))
					Waveform(
						amplitudes = state.audioData,
						progress = state.audioData.size,
					)
					Spacer(Modifier.height(32.dp))
				}
			}

			Row(
				verticalAlignment = Alignment.CenterVertically
			) {
				if (state is RecorderUiState.Recorded) {
					// This weighted box and the matching empty one on the right keep the main
					// button centered, with the undo icon pushed toward it.
					Box(Modifier.weight(1f)) {
						ClickableIcon(
							modifier = Modifier
								.align(Alignment.CenterEnd)
								.padding(end = 24.dp),
							painter = painterResource(R.drawable.media_undo_symbol),
							tint = AppColors.Content,
							onClick = { onRecorderEvent(RecorderEvent.Undo) },
						)
					}
				}

				val buttonBase = Modifier
					.size(RecordButtonSize)
					.clip(CircleShape)
				// When Recorded, a click sends Start; in other states, a press sends Tick and the
				// end of the press sends Done. Done is sent whether tryAwaitRelease reports a
				// release or a cancellation.
				val buttonModifier = if (state is RecorderUiState.Recorded) {
					buttonBase.clickable { onRecorderEvent(RecorderEvent.Start) }
				} else {
					buttonBase.pointerInput(Unit) {
						// Reports the press and the release of the button
						detectTapGestures(
							onPress = {
								onRecorderEvent(RecorderEvent.Tick)
								tryAwaitRelease()
								onRecorderEvent(RecorderEvent.Done)
							}
						)
					}
				}

				PlayStateIcon(
					state = state,
					modifier = buttonModifier,
				)

				if (state is RecorderUiState.Recorded) {
					Box(Modifier.weight(1f))
				}
			}
		}
	}
}

@Composable
fun RecordingHint() {
	Text(
		text = stringResource(R.string.recording_hint),
		color = AppColors.Title,
		style = MaterialTheme.typography.titleLarge,
	)
}

@Composable
fun Stopwatch(
	stopTime: Long,
	onFinished: () -> Unit,
) {
	var elapsedMs by remember { mutableStateOf(0L) }
	// Keyed on Unit, so timing starts when Stopwatch first composes and continues until it leaves
	// composition.
	LaunchedEffect(Unit) {
		val startTime = System.currentTimeMillis()
		val stopTimeMs = stopTime * 1_000
		do {
			// Clamping makes the last displayed value equal the limit exactly, and the loop ends
			// at that value.
			elapsedMs = (System.currentTimeMillis() - startTime).coerceAtMost(maximumValue = stopTimeMs)
			// Updates about every 60 ms, which is often enough for the hundredths field to visibly
			// change.
			delay(60)
		} while (elapsedMs < stopTimeMs)
		// Runs once, after the limit is reached.
		onFinished()
	}

	Row(verticalAlignment = Alignment.CenterVertically) {
		Canvas(modifier = Modifier.size(4.dp)) {
			drawCircle(color = AppColors.StopBackground)
		}
		Spacer(Modifier.width(4.dp))

		// 75430 ms formats as "01:15,43": 1 minute, 75 % 60 = 15 seconds, and 75430 / 10 % 100 =
		// 43 hundredths.
		val text = String.format(
			/* format = */ "%02d:%02d,%02d",
			TimeUnit.MILLISECONDS.toMinutes(elapsedMs),
			TimeUnit.MILLISECONDS.toSeconds(elapsedMs) % 60,
			TimeUnit.MILLISECONDS.toMillis(elapsedMs) / 10 % 100,
		)
		Text(
			text = text,
			color = AppColors.Content,
			style = MaterialTheme.typography.bodyLarge,
		)
	}
}

@Composable
fun TimeLabels(
	current: Long,
	max: Long,
) {
	// Re-formats only when the value changes.
	val durationMmSs = remember(max) { Formatter.duration(max) }
	val progressMmSs = remember(current) { Formatter.duration(current) }
	val textColor = AppColors.Label
	val textSize = 13.sp

	Row(
		modifier = Modifier.fillMaxWidth(),
		horizontalArrangement = Arrangement.SpaceBetween,
		verticalAlignment = Alignment.CenterVertically
	) {
		Text(text = progressMmSs, color = textColor, fontSize = textSize)
		Text(text = durationMmSs, color = textColor, fontSize = textSize)
	}
}

@Composable
fun Waveform(
	amplitudes: List<Float>,
	progress: Int,
	modifier: Modifier = Modifier,
) {
	// The largest amplitude scales each bar to 0..1, so the loudest sample fills the full height.
	val maxAmplitude = remember(amplitudes) { derivedStateOf { amplitudes.max() } }
	val density = LocalDensity.current
	val heightPx = remember { with(density) { ControlSize.toPx() } }
	val listState = rememberLazyListState()

	BoxWithConstraints(
		modifier = Modifier
			.fillMaxWidth()
			.height(ControlSize)
	) {
		// A negative scroll offset of half the width moves the progress bar from the left edge to
		// about the middle of the row.
		val halfWidth = remember { constraints.maxWidth / 2 }
		LaunchedEffect(progress) {
			// With no items there is nothing to scroll to.
			if (amplitudes.isNotEmpty()) {
				listState.animateScrollToItem(progress, -halfWidth)
			}
		}
		LazyRow(
			modifier = Modifier.fillMaxSize(),
			state = listState,
			userScrollEnabled = false,
		) {
			itemsIndexed(amplitudes) { index, amplitude ->
				val max = maxAmplitude.value
				// The max > 0 guard keeps an all-silent list from dividing by zero.
				WaveformBar(
					amplitude = if (max > 0f) amplitude / max else 0f,
					height = heightPx,
					color = if (index < progress) AppColors.Content else AppColors.Label,
				)
			}
		}
	}
}

@Composable
fun HintBubble(
	text: String,
	modifier: Modifier = Modifier,
) {
	Column {
		Text(
			text = text,
			modifier = Modifier
				.background(AppColors.HintBackground, RoundedCornerShape(24.dp))
				.padding(16.dp),
			color = AppColors.Content,
			fontSize = 15.sp,
			fontWeight = FontWeight.Black,
			textAlign = TextAlign.Center,
		)
		// A small downward triangle in the bubble's color, centered under the text, points at the
		// button.
		Canvas(
			modifier = Modifier
				.align(Alignment.CenterHorizontally)
				.size(16.dp, 8.dp)
		) {
			val pointer = Path().apply {
				moveTo(0f, 0f)
				lineTo(size.width, 0f)
				lineTo(size.width / 2, size.height)
				close()
			}
			drawPath(pointer, AppColors.HintBackground)
		}
	}
}

@Composable
fun WaveformBar(
	amplitude: Float,
	height: Float,
	color: Color,
) {
	val density = LocalDensity.current
	// Fades between colors when a bar crosses the progress index.
	val animatedColor by animateColorAsState(color)
	Canvas(
		modifier = Modifier
			.padding(horizontal = 2.dp)
			.width(3.dp)
			.height(with(density) { height.toDp() })
			.clip(RoundedCornerShape(4.dp))
	) {
		// Centers the bar vertically; with height 112 px and amplitude 0.5 the bar is 56 px tall
		// and starts 28 px from the top.
		val barHeight = height * amplitude
		drawRect(
			color = animatedColor,
			topLeft = Offset(0f, (height - barHeight) / 2),
			size = Size(size.width, barHeight),
		)
	}
}

@Composable
fun PlayStateIcon(
	state: RecorderUiState,
	modifier: Modifier = Modifier,
) {
	// Fades the button fill whenever the state changes between record, stop and play.
	val playBackColor by animateColorAsState(
		when (state) {
			is RecorderUiState.Idle -> AppColors.RecordBackground
			is RecorderUiState.Recording -> AppColors.StopBackground
			is RecorderUiState.Recorded -> AppColors.PlayBackground
		}
	)

	val playStateIconRs = when (state) {
		is RecorderUiState.Recording -> R.drawable.media_stop_symbol
		is RecorderUiState.Idle -> R.drawable.media_record_symbol
		is RecorderUiState.Recorded -> {
			if (state.isPlaying) {
				R.drawable.media_pause_symbol
			} else {
				R.drawable.media_play_symbol
			}
		}
	}

	AsyncImage(
		model = playStateIconRs,
		contentDescription = "Play icon",
		modifier = (if (state is RecorderUiState.Idle) {
			modifier
				.background(AppColors.RecordRing)
				.padding(6.dp)
		} else {
			modifier
		}).background(playBackColor, CircleShape),
		contentScale = ContentScale.Inside,
	)
}
