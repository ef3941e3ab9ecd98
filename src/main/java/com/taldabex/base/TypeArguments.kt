package com.taldabex.base

import android.view.View
import androidx.databinding.ViewDataBinding
import java.lang.reflect.ParameterizedType

/** The class a subclass of [base] gives as its type argument [index]. */
internal fun Any.typeArgument(base: Class<*>, index: Int): Class<*> {
    var cls: Class<*>? = javaClass
    while (cls != null) {
        val type = cls.genericSuperclass
        if (type is ParameterizedType && type.rawType == base) {
            return type.actualTypeArguments[index] as Class<*>
        }
        cls = cls.superclass
    }
    throw IllegalStateException("${javaClass.name} gives no type argument to ${base.simpleName}")
}

/** Builds the page's binding class over its inflated layout (a constructor taking the root view). */
@Suppress("UNCHECKED_CAST")
internal fun <B : ViewDataBinding> Any.createBinding(base: Class<*>, root: View): B =
    typeArgument(base, 0).getConstructor(View::class.java).newInstance(root) as B
