package com.taldabex.main.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.taldabex.main.fragment.AppFragment

/**
 * The apps page on its own, opened by the home menu's all-apps entry; its back button closes it.
 */
@Route(path = "/main/AppActivity")
class AppActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, AppFragment()).commit()
        }
    }
}
