/*
 * Keeps one fragment stack per bottom menu tab and drives the toolbar from the fragment on top of
 * the current tab. Fragments are added into their tab's container view and never replaced, so
 * earlier ones stay beneath. Switching tabs only toggles container visibility and creates a tab's
 * first fragment when its stack is empty. currentMenuTab and stackMap are the shared state: push
 * targets the tab it is given, while pop and back handling act on the current one. onBackPressed
 * removes a fragment only while the tab holds more than one, so a tab's first fragment is never
 * popped through it.
 */
package com.brinoren.app.utils;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

import com.brinoren.app.ui.FavoritesFragment;
import com.brinoren.app.ui.HomeActivity;
import com.brinoren.app.ui.menus.map.MapFragment;
import com.brinoren.app.ui.menus.settings.SettingsFragment;
import com.brinoren.app.ui.menus.terminal.TerminalFragment;
import com.brinoren.app.utils.fragmentutils.AbstractFragment;
import com.brinoren.app.utils.fragmentutils.MenuType;

import java.util.HashMap;
import java.util.Stack;

public class FragmentHelper {
    /**
     * Defaults to MAP until setCurrentMenuTab is called.
     */
    private MenuType currentMenuTab = MenuType.MAP;
    private HashMap<MenuType, Stack<AbstractFragment>> stackMap;
    private FragmentManager fragmentManager;
    public FragmentHelper(FragmentManager fragmentManager) {
        initStackFragments();
        this.fragmentManager = fragmentManager;
    }

    /**
     * init an empty fragment stack for every menu in the hash map
     */
    private void initStackFragments() {
        stackMap = new HashMap<>();
        for(MenuType menuType: MenuType.values()){
            stackMap.put(menuType, new Stack<AbstractFragment>());
        }
    }


    /**
     * push the new fragment to the stack of the given menu
     * @param homeActivity
     * @param menu
     * @param fragment
     */
    public void pushFragment(HomeActivity homeActivity, MenuType menu, AbstractFragment fragment) {

        FragmentTransaction ft = fragmentManager.beginTransaction();
        // add rather than replace keeps the previous top in the container under the new one; the
        // tag is the simple class name, so two instances of one class share a tag.
        ft.add(menu.getResourceId(), fragment, fragment.getClass().getSimpleName());
        // Allowing state loss lets the commit run even after the activity has saved its state, at
        // the cost of that change not being restored.
        ft.commitAllowingStateLoss();

        // The toolbar follows the pushed fragment whether or not menu is the current tab.
        homeActivity.setTitle(fragment.getTitle());
        homeActivity.showBackButton(fragment.showBackButton());

        stackMap.get(menu).push(fragment);

    }

    /**
     * Pop the last fragment on the currentTabStack
     * @param homeActivity
     */
    public void popFragment(HomeActivity homeActivity) {

        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Precondition: the current stack holds at least two fragments; with one, the pop succeeds
        // but the top lookup below indexes -1 and throws, which onBackPressed prevents by checking
        // the size.
        AbstractFragment lastFragmentInTab = stackMap.get(currentMenuTab).pop();
        ft.remove(lastFragmentInTab);
        ft.commitAllowingStateLoss();
        // The new top restores back button, right icon and title, then gets comeBack; popping a
        // TerminalPlacesFragment from [root, places] hands the toolbar back to root.
        homeActivity.showBackButton(stackMap.get(currentMenuTab).get(stackMap.get(currentMenuTab).size() - 1).showBackButton());
        stackMap.get(currentMenuTab).get(stackMap.get(currentMenuTab).size() - 1).prepareRightIcon();
        homeActivity.setTitle(stackMap.get(currentMenuTab).get(stackMap.get(currentMenuTab).size() - 1).getTitle());
        stackMap.get(currentMenuTab).get(stackMap.get(currentMenuTab).size() - 1).comeBack();

    }


    /**
     * change to the new tab that was clicked and set visible & invisible to the other tabs than clicked tab
     * @param homeActivity
     * @param menu
     */

    public void setCurrentMenuTab(HomeActivity homeActivity, MenuType menu) {
        currentMenuTab = menu;

        for (MenuType menuType: MenuType.values())
            homeActivity.findViewById(menuType.getResourceId()).setVisibility(menuType == currentMenuTab ? View.VISIBLE : View.INVISIBLE);

       // Each of the four MenuType values has a branch below, so the stack is non-empty by the
       // final back button lookup; a new fragment sets its right icon in its own onCreate.
       if (stackMap.get(currentMenuTab).size() == 0){

            if (currentMenuTab == MenuType.MAP )
                pushFragment(homeActivity, MenuType.MAP, MapFragment.newInstance());
            else if (currentMenuTab == MenuType.FAVORITES )
                pushFragment(homeActivity, MenuType.FAVORITES, FavoritesFragment.newInstance());
            else if (currentMenuTab == MenuType.SETTINGS )
                pushFragment(homeActivity, MenuType.SETTINGS, SettingsFragment.newInstance());
            else if (currentMenuTab == MenuType.TERMINAL )
                pushFragment(homeActivity, MenuType.TERMINAL, TerminalFragment.newInstance());

        } else {

            // Returning to a filled tab restores the top fragment's title and right icon and calls
            // comeBack, as after a pop.
            homeActivity.setTitle(stackMap.get(currentMenuTab).get(stackMap.get(currentMenuTab).size() - 1).getTitle());
           stackMap.get(currentMenuTab).get(stackMap.get(currentMenuTab).size() - 1).prepareRightIcon();
            stackMap.get(currentMenuTab).get(stackMap.get(currentMenuTab).size() - 1).comeBack();

        }

       homeActivity.showBackButton(stackMap.get(currentMenuTab).get(stackMap.get(currentMenuTab).size() - 1).showBackButton());

    }

    /**
     * pops the top fragment of the currentTabStack if it holds more than one fragment
     * @return true if a fragment was popped
     */
    public boolean onBackPressed(HomeActivity activity) {

        boolean isUnderPoped =  false;

        // With size 1 nothing is removed and false is returned, leaving the back press to the
        // caller; with size 3 one fragment is popped, leaving 2, and true is returned.
        if (stackMap.get(currentMenuTab).size() > 1){
            popFragment(activity);
            isUnderPoped = true;
        }

        return isUnderPoped;
    }
}
