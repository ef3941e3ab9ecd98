/*
 * Holds a profile record and moves it between Android components through a Parcel. writeToParcel
 * writes the fields in declaration order, and the nested Creator reads them back in exactly that
 * order, so the two lists must change together. The companion exposes that Creator as the static
 * CREATOR field.
 */
package com.taldabex.main.entity

import android.os.Parcel
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class EmpInfoDTO(
    val ageType: Int,
    val avatar: String?,
    val communityList: List<String>?,
    val duty: String?,
    val empId: String,
    val gender: Int=3,
    val idNo: String?,
    val idType: Int,
    val identity: Int,
    val name: String="",
    val nickname: String?="",
    val phone: String="",
    val pinyinName: String?,
    val roleNames: List<String>?,
    val status: Int,
    val tenantId: String="",
    val tenantName: String?
):Parcelable {
    /**
     * Returning 0 says the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Ints use writeInt, strings use writeString and lists use writeStringList, matching the
     * readInt, readString and createStringArrayList calls in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(ageType)
        out.writeString(avatar)
        out.writeStringList(communityList)
        out.writeString(duty)
        out.writeString(empId)
        out.writeInt(gender)
        out.writeString(idNo)
        out.writeInt(idType)
        out.writeInt(identity)
        out.writeString(name)
        out.writeString(nickname)
        out.writeString(phone)
        out.writeString(pinyinName)
        out.writeStringList(roleNames)
        out.writeInt(status)
        out.writeString(tenantId)
        out.writeString(tenantName)
    }

    public class Creator : Parcelable.Creator<EmpInfoDTO> {
        override fun createFromParcel(parcel: Parcel): EmpInfoDTO {
            // Reads values in write order; the !! on empId, name, phone and tenantId throws
            // NullPointerException if the parcel holds null there.
            return EmpInfoDTO(parcel.readInt(),parcel.readString(),parcel.createStringArrayList(),parcel.readString(),parcel.readString()!!,parcel.readInt(),parcel.readString(),parcel.readInt(),parcel.readInt(),parcel.readString()!!,parcel.readString(),parcel.readString()!!,parcel.readString(),parcel.createStringArrayList(),parcel.readInt(),parcel.readString()!!,parcel.readString())
        }

        override fun newArray(size: Int): Array<EmpInfoDTO?> {
            return arrayOfNulls<EmpInfoDTO>(size)
        }

    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<EmpInfoDTO> = Creator()
    }
}
