/*
 * Drives the login screen's fragments: it picks which login page to open, requests it through
 * Navigator bus events, and swaps fragments in mainView's fragment manager when a FragmentEvent
 * arrives. onCreate registers on the bus and opens the default page, and onDestroy unregisters, so
 * the bus handlers only run between those two calls. currentFragment is shared by the hide, show
 * and switch paths, but it changes only through setCurrentFragment. loginSuccess either builds a
 * User from the server response or redirects to a bind page.
 */
package com.fenmetix.libopensdk.service.login.presenter.impl

import androidx.fragment.app.Fragment
import com.fenmetix.libopensdk.architecture.domain.executor.Executor
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter
import com.fenmetix.libopensdk.bus.BusProvider
import com.fenmetix.libopensdk.bus.Navigator
import com.fenmetix.libopensdk.bus.Subscribe
import com.fenmetix.libopensdk.constant.ApiType
import com.fenmetix.libopensdk.constant.BindType
import com.fenmetix.libopensdk.constant.UIPageType
import com.fenmetix.libopensdk.event.ApiEvent
import com.fenmetix.libopensdk.event.FragmentEvent
import com.fenmetix.libopensdk.isdk.IFragmentResult
import com.fenmetix.libopensdk.model.UserResponse
import com.fenmetix.libopensdk.repository.SignInRepository
import com.fenmetix.libopensdk.repository.dao.User
import com.fenmetix.libopensdk.service.login.presenter.MainPresenter
import com.fenmetix.libopensdk.service.login.ui.FragmentFactory
import com.fenmetix.libopensdk.service.login.ui.MainView
import com.fenmetix.libopensdk.util.LogUtil

/**
 * The type Main presenter. Subscribes to bus events to switch the login pages shown in MainView.
 */
class MainPresenterImpl
/**
 * users holds saved accounts; a non-empty list sends the default view to the quick page. contentId
 * is the container that new fragments are added into.
 */
constructor(threadExecutor: Executor,
            mainThread: MainThread,
            private val signInRepository: SignInRepository,
            private val users: List<User>?,
            private val contentId: Int,
            private val mainView: MainView,
            private var currentFragment: Fragment?=null):AbstractPresenter(threadExecutor, mainThread), MainPresenter{


    /**
     * Display default login.
     */
    override fun displayDefaultLogin(){
        LogUtil.d("users: " + users?.size)
        // With no saved accounts, email-code login opens if the repository's page keys include it;
        // for example, keys without EMAIL_CODE lead to the ALL page.
        if (users == null || users.isEmpty()){
            val loginPages = signInRepository.findAllKeys()
            if (loginPages.contains(UIPageType.EMAIL_CODE)){
                Navigator.buildEvent().pageId(UIPageType.EMAIL_CODE).broadcast()

            }else {
                Navigator.buildEvent().pageId(UIPageType.ALL).broadcast()

            }
        }else {
            Navigator.buildEvent().pageId(UIPageType.QUICK).broadcast()

        }
    }

    override fun onCreate() {
        BusProvider.getInstance().register(this)
        displayDefaultLogin()
    }

    override fun onDestroy() {
        BusProvider.getInstance().unregister(this)
    }


    @Subscribe
    fun receiveApi(event: ApiEvent) {

        // Reopens default login and forwards the event's string map to the chosen page; unlike
        // displayDefaultLogin, this ignores saved users and tries MOBILE_CODE before falling back
        // to ALL.
        if (ApiType.DEFAULT_LOGIN == event.apiId) {
            // A null map becomes an empty one, so withStrMap always receives a value.
            val strMap = event.strMap ?: emptyMap()
            val loginPages = signInRepository.findAllKeys()
            when {
                loginPages.contains(UIPageType.EMAIL_CODE) -> Navigator.buildEvent().pageId(UIPageType.EMAIL_CODE).withStrMap(strMap).broadcast()
                loginPages.contains(UIPageType.MOBILE_CODE) -> Navigator.buildEvent().pageId(UIPageType.MOBILE_CODE).withStrMap(strMap).broadcast()
                else -> Navigator.buildEvent().pageId(UIPageType.ALL).withStrMap(strMap).broadcast()
            }
        }
    }

    @Subscribe
    fun switchFragment(event:FragmentEvent){
        val fragmentClass = event.fragmentClass
        val data = event.data
        val objData = event.objData
        val containerId = contentId
        val fm = mainView.fm
        val ft = fm.beginTransaction()
        // A fragment added earlier is found again by its class-name tag and reused rather than
        // created anew.
        var activeFragment = fm.findFragmentByTag(fragmentClass.name)
        if(activeFragment == null) {
            activeFragment = FragmentFactory.createFragment(fragmentClass, data)
            if(activeFragment == null){
                LogUtil.d(fragmentClass.name + " not exists")
                return
            }
        }
        // Whether fresh or reused, an IFragmentResult fragment receives the event's data on every
        // switch; null maps are simply not passed.
        if( activeFragment is IFragmentResult) {
            if(data != null){
                activeFragment.withStrMap(data)
            }
            if(objData != null){
                activeFragment.withObjMap(objData)
            }
        }

        // The add goes on the back stack, so pressing Back reverses the whole transaction,
        // removing the new page and reshowing the page hidden with it.
        if (!activeFragment.isAdded) {
            ft.add(containerId, activeFragment, activeFragment.javaClass.name)
            ft.addToBackStack(null)
            currentFragment?.let {
                ft.hide(currentFragment!!)
            }
        } else {
            // Once the fragment is added we simply need to show and hide the correct fragments.
            if(activeFragment != currentFragment) {
                currentFragment?.let {
                    ft.hide(currentFragment!!)
                }
            }
            ft.show(activeFragment)
        }

        // currentFragment is not updated here. It only changes through setCurrentFragment.
        ft.commit()

    }



    override fun setCurrentFragment(fragment: Fragment){
        currentFragment = fragment
    }

    override fun hideCurrentFragment(){
        if(currentFragment != null) {
            mainView.fm.beginTransaction().hide(currentFragment!!).commit()
        }
    }

    override fun showCurrentFragment(){

        if (currentFragment != null){

            mainView.fm.beginTransaction().show(currentFragment!!).commit()
        }

    }

    private fun clearFragments(){

        val fm = mainView.fm
        for (fragment in fm.fragments){
            if (fragment != null){
                fm.beginTransaction().remove(fragment).commit()
            }
        }



    }

    /**
     * Login success.
     *
     * @param userResponse the user response
     * @return the user, or null when a binding page is shown instead
     */
    override fun loginSuccess(userResponse: UserResponse): User?{

        // Email binding is checked before mobile binding. Either one opens its bind page, passing
        // the response under "info" and a close_button string of "true" when binding is optional.
        // It then returns null, so no User is built yet.
        val needBind: Int = userResponse.needBind
        val isOptional = BindType.isOptional(needBind)
        if(BindType.isBindEmail(needBind)){
            Navigator.buildEvent().pageId(UIPageType.BIND_EMAIL).withAny("info", userResponse)
                    .withStr("close_button", isOptional.toString()).broadcast()
            return null
        }
        if (BindType.isBindMobile(needBind)) {
            Navigator.buildEvent().pageId(UIPageType.BIND_MOBILE).withAny("info", userResponse)
                    .withStr("close_button", isOptional.toString()).broadcast()
            return null
        }

        // A response with no user and no binding request also yields null.
        if(userResponse.user == null){
            return null
        }
        val openId = userResponse.user.openInfo.openId
        val userId = userResponse.user.userInfo.userId
        val accessToken = userResponse.user.openInfo.token
        val loginType = userResponse.pageId
        val nickName = userResponse.user.extra?.nickname?: ""
        // The login time comes from the device clock, in milliseconds.
        val timestamp = System.currentTimeMillis()

        return User(openId, userId, accessToken, nickName, loginType, timestamp)



    }

    /**
     * Login waiting.
     */
    override fun loginWaiting() {

        //显示窗口等待
        hideCurrentFragment()


    }

    /**
     * 登录失败的UI展示，重新显示当前的fragment
     *
     */
    override fun loginFail(){
        showCurrentFragment()
    }

    /**
     * Switch account.
     * 切换账号时显示默认登录界面
     */
    override fun switchAccount(){
        displayDefaultLogin()
    }
}
