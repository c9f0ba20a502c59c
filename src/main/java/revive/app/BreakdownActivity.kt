/*
 * Shows a full-screen, dialog-style message saying the app lacks required resources, with a close
 * button and a store button. onCreate runs the base setup and then sets Compose content whose
 * button actions receive this activity. OpenStoreAction tries to open the store, logs the tap
 * through analytics and then finishes the activity.
 */
package revive.app

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.main.BreakdownActivityBase
import app.main.DialogButtons
import revive.app.feature.analytics.ReviveAnalytics

class BreakdownActivity : BreakdownActivityBase() {

    /**
     * Read by OpenStoreAction when the store button is tapped; because it is lateinit, reading it
     * before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var analytics: ReviveAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // Full-screen box with the Color.Black background; the dialog card is centered inside it.
            Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
                // The first 16.dp padding is a margin outside the rounded DarkGray card and the
                // second sits inside it. IntrinsicSize.Min caps the column at its minimum
                // intrinsic height, so the Row's fillMaxSize below fills only the card, not the
                // screen.
                Column(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(16.dp)
                        .background(Color.DarkGray, RoundedCornerShape(24.dp))
                        .height(IntrinsicSize.Min)
                        .padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        "Breakdown",
                        style = TextStyle(color = Color.White, fontSize = 18.sp)
                    )
                    Spacer(modifier = Modifier.height(16.dp))

                    Text(
                        "App doesn't have all required resources. Try to reinstall app or update it in the Play Market.",
                        style = TextStyle(color = Color.White, fontSize = 14.sp)
                    )
                    Spacer(modifier = Modifier.height(32.dp))

                    // SpaceEvenly puts equal gaps before, between and after the two buttons.
                    Row(
                        modifier = Modifier.fillMaxSize(),
                        horizontalArrangement = Arrangement.SpaceEvenly
                    ) {
                        Button(
                            onClick = CloseBreakdownAction(this@BreakdownActivity),
                            content = DialogButtons.closeButton
                        )
                        // OpenStoreAction catches ActivityNotFoundException when no store can be
                        // opened, records it in Crashlytics, and still logs the tap and finishes.
                        Button(
                            onClick = OpenStoreAction(this@BreakdownActivity),
                            content = DialogButtons.okButton
                        )
                    }
                }
            }
        }
    }
}
