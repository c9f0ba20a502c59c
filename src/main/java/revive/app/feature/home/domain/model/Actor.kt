package revive.app.feature.home.domain.model

import android.os.Parcel
import android.os.Parcelable

/** A person in a motion that a photo's face can take the place of. */
data class Actor(
    val id: String,
    val previewUrl: String,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(previewUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Actor> = object : Parcelable.Creator<Actor> {
            override fun createFromParcel(parcel: Parcel) = Actor(parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<Actor?>(size)
        }
    }
}
