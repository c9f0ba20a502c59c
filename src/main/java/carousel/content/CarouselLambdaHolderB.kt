/*
 * Holds one lambda, created on first use from CarouselLambdaHolderBItem.
 */
package carousel.content

object CarouselLambdaHolderB {
  val lambda = androidx.appcompat.widget.p_2.r(
    -1228226356,
    CarouselLambdaHolderBItem,
    false
  )
}
