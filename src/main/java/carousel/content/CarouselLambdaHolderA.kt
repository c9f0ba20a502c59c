/*
 * Holds one lambda, created on first use from CarouselLambdaHolderAItem.
 */
package carousel.content

object CarouselLambdaHolderA {
  val lambda = androidx.appcompat.widget.p_2.r(
    -1369894816,
    CarouselLambdaHolderAItem,
    false
  )
}
