/*
 * Models two kinds of items in a home feed collection, both sharing an id and a collection id
 * through the abstract base. Cover and Motion each implement Parcelable by hand: writeToParcel
 * writes fields in a fixed order, and the companion CREATOR reads them back in that same order, so
 * adding or reordering a field means changing both sides together. Enums travel as their names and
 * are restored by name lookup. Motion also behaves as a List of its actors through delegation.
 */
package revive.app.feature.home.domain.model

import android.os.Parcel
import android.os.Parcelable
import audience.Audience
import app.entity.MotionEffect
import java.time.ZonedDateTime

abstract class FeedCollectionItem(
	open val id: Long,
	open val collectionId: Long
) {

	data class Cover(
		override val id: Long,
		override val collectionId: Long,
		val previewUrl: String,
		val title: String,
		val subtitle: String?,
		var audience: Audience
	) : FeedCollectionItem(id, collectionId), Parcelable {

		override fun describeContents() = 0

		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.run {
				writeLong(id)
				writeLong(collectionId)
				writeString(previewUrl)
				writeString(title)
				writeString(subtitle)
				// Stored by name; reading uses enumValueOf, which throws if the name no longer
				// matches an Audience constant.
				writeString(audience.name)
			}
		}

		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<Cover> = object : Parcelable.Creator<Cover> {
				override fun createFromParcel(parcel: Parcel): Cover = Cover(
					parcel.readLong(),
					parcel.readLong(),
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readString(),
					enumValueOf<Audience>(parcel.readString()!!)
				)

				override fun newArray(size: Int) = arrayOfNulls<Cover?>(size)
			}
		}
	}

	/**
	 * displayCollectionId defaults to collectionId when not given, and is what matchesIds
	 * compares.
	 */
	data class Motion(
		override val id: Long,
		override val collectionId: Long,
		val displayCollectionId: Long = collectionId,
		val previewUrl: String,
		val videoUrl: String,
		val title: String,
		val subtitle: String,
		val actors: List<Actor>,
		val isPlaying: Boolean = false,
		val isFavourite: Boolean = false,
		val isPro: Boolean,
		val publishedAt: ZonedDateTime,
		val isNew: Boolean,
		val videoId: String,
		val isAnimateCountEnabled: Boolean,
		val animateCount: Long,
		val effect: MotionEffect
	) : FeedCollectionItem(id, collectionId),
		Parcelable,
		List<Actor> by actors {

		/**
		 * Matching uses id and displayCollectionId, not collectionId; a null motion never matches.
		 */
		fun matchesIds(motion: Motion?): Boolean =
			motion != null && id == motion.id && displayCollectionId == motion.displayCollectionId

		// Short display form of animateCount (e.g. "12.3k", "1.5m"); null when not positive.
		val formattedCount: String? = runCatching {
			// Computed once at construction. 12_345 becomes 12.345 and then "12.3k"; 1_500_000
			// becomes "1.5m"; zero or negative counts give null. String.format uses the default
			// locale, so the decimal separator may differ.
			when (animateCount) {
				in 1L until 10_000L -> animateCount.toString()
				in 10_000L until 1_000_000L -> "${String.format("%.1f", animateCount / 1_000f)}k"
				in 1_000_000L..Long.MAX_VALUE -> "${String.format("%.1f", animateCount / 1_000_000f)}m"
				else -> null
			}
		}.getOrNull()

		override fun describeContents() = 0

		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.run {
				writeLong(id)
				writeLong(collectionId)
				writeLong(displayCollectionId)
				writeString(previewUrl)
				writeString(videoUrl)
				writeString(title)
				writeString(subtitle)
				// The count goes first so the reader knows how many Actor records follow.
				writeInt(actors.size)
				this@Motion.actors.forEach {
					it.writeToParcel(this, flags)
				}
				// Booleans are written as 1 or 0, and the reader treats any non-zero value as
				// true.
				writeInt(if (isPlaying) 1 else 0)
				writeInt(if (isFavourite) 1 else 0)
				writeInt(if (isPro) 1 else 0)
				// Uses Java serialization; the reader casts the result back to ZonedDateTime.
				writeSerializable(publishedAt)
				writeInt(if (isNew) 1 else 0)
				writeString(videoId)
				writeInt(if (isAnimateCountEnabled) 1 else 0)
				writeLong(animateCount)
				writeString(effect.name)
			}
		}

		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<Motion> = object : Parcelable.Creator<Motion> {
				override fun createFromParcel(parcel: Parcel): Motion = Motion(
					parcel.readLong(),
					parcel.readLong(),
					parcel.readLong(),
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readString()!!,
					ArrayList<Actor>().apply {
						// The count is read once, and a non-positive count yields an empty list.
						repeat((0 until parcel.readInt()).count()) {
							add(Actor.CREATOR.createFromParcel(parcel))
						}
					},
					parcel.readInt() != 0,
					parcel.readInt() != 0,
					parcel.readInt() != 0,
					parcel.readSerializable() as ZonedDateTime,
					parcel.readInt() != 0,
					parcel.readString()!!,
					parcel.readInt() != 0,
					parcel.readLong(),
					MotionEffect.valueOf(parcel.readString()!!)
				)

				override fun newArray(size: Int) = arrayOfNulls<Motion?>(size)
			}
		}
	}
}
