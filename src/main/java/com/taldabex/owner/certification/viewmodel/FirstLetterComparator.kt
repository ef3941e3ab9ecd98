/*
 * Sorts items by their firstLetter text, reading each one as a ProjectInfoBean; compareValues puts
 * null letters first.
 */
package com.taldabex.owner.certification.viewmodel

import com.taldabex.commonlib.bean.ProjectInfoBean
import java.util.Comparator

class FirstLetterComparator<T>: Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as ProjectInfoBean).firstLetter,(o2 as ProjectInfoBean).firstLetter)
    }

}
