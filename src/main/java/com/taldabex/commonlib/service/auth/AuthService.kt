/*
 * Declares the login entry points that an ARouter-provided auth module exposes. Both report
 * through callbacks: success passes a map of string keys to nullable values, and failure passes a
 * message.
 */
package com.taldabex.commonlib.service.auth

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.template.IProvider

interface AuthService : IProvider {
    
    fun login(
        activity: AppCompatActivity, 
        onSuccess: (Map<String, String?>) -> Unit, 
        onError: (String) -> Unit
    )
    
    fun loginWithPassword(
        activity: AppCompatActivity, 
        phone: String, 
        password: String, 
        onSuccess: (Map<String, String?>) -> Unit, 
        onError: (String) -> Unit
    )
}
