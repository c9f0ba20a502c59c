package ui.theme

import app.theme.AppColors

/** The text of a list item drawn over the dark card. */
val ItemTextColor = AppColors.White
