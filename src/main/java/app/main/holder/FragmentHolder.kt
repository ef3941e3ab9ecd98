/*
 * Lazily creates and caches one instance each of the home, mine and app fragments in a singleton.
 * Every getter returns that same object until clearFragments drops all three references. The next
 * getter call after that builds a fresh fragment.
 */
package app.main.holder

import android.annotation.SuppressLint
import com.taldabex.main.fragment.AppFragment
import com.taldabex.main.fragment.HomeFragment
import com.taldabex.main.fragment.MineFragment

object FragmentHolder {

    /**
     * Lint flags static fragment fields as possible leaks, and this suppresses the warning, so
     * clearFragments is the only place these references are released.
     */
    @SuppressLint("StaticFieldLeak")
    private var homeFragment: HomeFragment? = null

    @SuppressLint("StaticFieldLeak")
    private var mineFragment: MineFragment? = null

    @SuppressLint("StaticFieldLeak")
    private var appFragment: AppFragment? = null

    fun getHomeFragment():HomeFragment{
        if(homeFragment == null){
            homeFragment = HomeFragment()
        }
        return homeFragment!!
    }

    fun getMineFragment():MineFragment{
        if(mineFragment == null){
            mineFragment = MineFragment()
        }
        return mineFragment!!
    }

    fun getAppFragment():AppFragment{
        if(appFragment == null){
            appFragment = AppFragment()
        }
        return appFragment!!
    }

    fun clearFragments() {
        homeFragment = null
        mineFragment = null
        appFragment = null
    }
}
