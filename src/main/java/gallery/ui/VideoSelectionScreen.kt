package gallery.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import background.AnimatedBackgroundScreen
import buttons.IconActionButton
import revive.app.R
import theme.CoralAccent
import theme.WhiteHigh
import topbar.TopBar

// ─────────────────────────────────────────────────────────────────────────────
// VideoSelectionScreen
//
// Pantalla que muestra el video seleccionado como fondo animado y ofrece la
// opción de elegir un video distinto desde la galería del dispositivo.
//
// Estructura de la pantalla:
//   ① TopBar con título y botón de retorno (back)
//   ② Sección inferior: icono de álbum + etiqueta descriptiva +
//      botón para elegir un video desde la galería
//
// @param videoUrl                  URI del video actualmente seleccionado;
//                                  se muestra como fondo de la pantalla.
// @param onNavigateUpClick         se invoca al pulsar el botón back del TopBar.
// @param onSelectFromGalleryClick  se invoca al pulsar el botón de la galería.

@Composable
fun VideoSelectionScreen(
    videoUrl: String,
    onNavigateUpClick:Function0<Unit>,
    onSelectFromGalleryClick:Function0<Unit>) {
    // The inset padding sits on the outer Box, so the background and everything drawn on it stay
    // clear of the status and navigation bars.
    Box(modifier = Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding()) {

        // The content lambda is used as a box scope. The bottom column aligns with BottomCenter,
        // and its 24 dp bottom padding lifts it off the lower edge.
        AnimatedBackgroundScreen(videoUrl, 0f) {

            // ① Topbar
            TopBar(
                title = stringResource(R.string.select_video_title),

                // El icono principal del topbar
                navigationIcon = {
                    IconActionButton(
                        color = WhiteHigh,
                        painter = painterResource(R.drawable.ic_back),
                        onClick = onNavigateUpClick
                    )
                },
            )

            // ── Sección inferior: botón para elegir video desde la galería ──
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Icono de álbum + etiqueta descriptiva de la acción
                Icon(
                    painter = painterResource(R.drawable.ic_select_from_gallery),
                    contentDescription = "Photo album",
                    modifier = Modifier.size(48.dp),
                    tint = CoralAccent
                )
                // 8 dp separates the album icon from its label, and 24 dp further down separates
                // the label from the button.
                Spacer(Modifier.height(8.dp))
                // TextAlign.Center centers each wrapped line. The column's horizontal alignment
                // only centers the text block as a whole.
                Text(
                    text = stringResource(R.string.select_from_gallery_text),
                    color = CoralAccent,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.body1,
                )
                Spacer(Modifier.height(24.dp))

                // Botón de acción: selección de un video desde la galería
                Button(
                    modifier = Modifier.wrapContentWidth().height(56.dp) ,
                    onClick = onSelectFromGalleryClick,
                    colors = ButtonDefaults.buttonColors(disabledBackgroundColor = WhiteHigh),
                    contentPadding = PaddingValues(horizontal = 24.dp)
                ) {
                    // Icono tipo + a la izquierda del texto
                    Icon(
                        painter = painterResource(R.drawable.ic_plus),
                        contentDescription = "Plus sign",
                        modifier = Modifier.size(20.dp),
                    )
                    // The button content is laid out as a row, so the 20 dp plus icon sits left of
                    // the label with 8 dp between them. The width follows the content plus 24 dp
                    // padding on each side, and the height stays at 56 dp.
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = stringResource(R.string.select_from_gallery_button),
                        style = MaterialTheme.typography.body1
                    )
                }
            }
        }
    }
}
