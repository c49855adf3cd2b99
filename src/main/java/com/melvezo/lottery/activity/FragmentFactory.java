/*
 * Hands out one fragment per tab position, 0 to 5, from a single shared factory that is created
 * lazily. Each fragment is built on its first request, and the same object is returned on later
 * requests. clearFragments drops all six cached fragments and the shared instance, so the next
 * getInstance call builds a fresh factory whose fragments are created anew.
 */
package com.melvezo.lottery.activity;

import androidx.fragment.app.Fragment;

import com.melvezo.lottery.fragment.DirectBroadcastingFragment;
import com.melvezo.lottery.fragment.EntertainmentFragment;
import com.melvezo.lottery.fragment.ExpertRecemmendFragment;
import com.melvezo.lottery.fragment.HomePageFragment;
import com.melvezo.lottery.fragment.LotteryCenterFragment;
import com.melvezo.lottery.fragment.UserCenterFragment;

public class FragmentFactory {
    private HomePageFragment homeFragment;//首页
    private DirectBroadcastingFragment broadcastFragment;//直播
    private LotteryCenterFragment lotteryFragment;//彩票
    private ExpertRecemmendFragment expertFragment;//专家推荐
    private EntertainmentFragment entertainmentFragment;//娱乐
    private UserCenterFragment userCenterFragment;//个人中心
    /**
     * Shared instance, built by the first getInstance call and set back to null by clearFragments.
     */
    private static FragmentFactory instance;

    private FragmentFactory() {
    }

    /**
     * The outer null test skips locking once an instance exists. The inner test, under the class
     * lock, stops a thread that waited on the lock from building a second factory.
     */
    public static FragmentFactory getInstance() {
        if (instance == null) {
            synchronized (FragmentFactory.class) {
                if (instance == null) {
                    instance = new FragmentFactory();
                }
            }
        }
        return instance;
    }
    /**
     * 找到要添加的Fragment
     */
    public Fragment getFragment(int position) {
        Fragment fragment = null;

        switch (position) {
            case 0://首页
                if (homeFragment == null) {
                    homeFragment = new HomePageFragment();
                }
                fragment = homeFragment;
                break;
            case 1://直播
                if (broadcastFragment == null) {
                    broadcastFragment = new DirectBroadcastingFragment();
                }
                fragment = broadcastFragment;
                break;
            case 2://彩票
                if (lotteryFragment == null) {
                    lotteryFragment = new LotteryCenterFragment();
                }
                fragment = lotteryFragment;
                break;
            case 3://专家推荐
                if (expertFragment == null) {
                    expertFragment = new ExpertRecemmendFragment();
                }
                fragment = expertFragment;
                break;
            case 4://娱乐
                if (entertainmentFragment == null) {
                    entertainmentFragment = new EntertainmentFragment();
                }
                fragment = entertainmentFragment;
                break;
            case 5://个人中心
                if (userCenterFragment == null) {
                    userCenterFragment = new UserCenterFragment();
                }
                fragment = userCenterFragment;
                break;
        }
        return fragment;
    }

    /**
     * Nulls all six fragments and the shared instance. A reference to this factory taken earlier
     * still works but creates new fragments, while getInstance afterwards builds a new factory.
     */
    public void clearFragments() {
        homeFragment = null;
        broadcastFragment = null;
        lotteryFragment = null;
        expertFragment= null;
        entertainmentFragment = null;
        userCenterFragment = null;
        instance = null;
    }
}
