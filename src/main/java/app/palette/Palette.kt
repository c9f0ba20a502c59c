package app.palette

import app.theme.ThemeColors

/** The colours of the carousel's sheet: the theme's sheet background, with content in the primary text colour. */
val SheetBackground = ThemeColors.SheetBackground

val SheetContent = ThemeColors.TextPrimary
