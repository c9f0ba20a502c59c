/*
 * Function object that writes each use case it receives into the shared use case state.
 */
package app.camera.capture

import androidx.camera.core.UseCase
import androidx.compose.runtime.MutableState

class UseCaseUpdater(private val useCaseState: MutableState<UseCase>): (UseCase) -> Unit
{
	override fun invoke(useCase: UseCase)
	{
		useCaseState.value = useCase
	}
}
