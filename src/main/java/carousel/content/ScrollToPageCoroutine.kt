/*
 * Suspending block that calls i once on the given b1.u2_2 and then completes with Unit. Label 0
 * makes the call and hands back COROUTINE_SUSPENDED when i suspends. Label 1 is entered on
 * resumption: it passes the result to ag.c_2.b0 and ends, and any other label throws. Each invoke
 * goes through create to get a new instance, so runs never share label state.
 */
package carousel.content

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

@DebugMetadata(c = "revive.app.feature.carousel.presentation.views.CarouselViewContentKt\$CarouselViewContent$2$1$1$2$1", f = "CarouselViewContent.kt", l = [202], m = "invokeSuspend")
class ScrollToPageCoroutine(
  private val state: b1.u2_2,
  continuation: Continuation<in ScrollToPageCoroutine>?
) : SuspendLambda(0x2, continuation as Continuation<Any?>?), Function2<CoroutineScope, Continuation<Unit>, Any?> {

  private var label: Int = 0

  override fun invokeSuspend(result: Result<Any?>): Any? {
    val suspendedFlag = COROUTINE_SUSPENDED
    when (label) {
      0x0 -> {
        ag.c_2.b0(result)
        val carouselState = state
        // Moving to label 1 before calling i makes a later resume continue past the call rather
        // than repeat it.
        label = 0x1
        if (carouselState.i(this) == suspendedFlag) {
          return suspendedFlag
        }
      }
      0x1 -> ag.c_2.b0(result)
      else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
    return Unit
  }

  override fun invoke(
    coroutineScope: CoroutineScope,
    continuation: Continuation<Unit>
  ): Any? {
    return (create(coroutineScope, continuation) as ScrollToPageCoroutine).invokeSuspend(
      Result.success(Unit)
    )
  }

  override fun create(
    value: Any?
    ,
    completion: Continuation<*>
  ): Continuation<Unit> {
    return ScrollToPageCoroutine(state, completion as Continuation<ScrollToPageCoroutine>) as Continuation<Unit>
  }
}
