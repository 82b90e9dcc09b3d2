/*
 * Supplies one page fragment for each STermDataBean entry, choosing the fragment class from the
 * type passed to the constructor.
 */
package com.zaldetec.chatscript.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zaldetec.chatscript.entity.Materialtypeentity;
import com.zaldetec.chatscript.view.sonview.home.PieceFragment;
import com.zaldetec.chatscript.view.sonview.home.WechatmomentslistFragment;
import com.zaldetec.chatscript.view.sonview.home.head.HeadimageFragment;

import java.util.List;

public class Wechatviewpageadapter extends FragmentStatePagerAdapter {
    private List<Materialtypeentity.DataBean.STermDataBean> datas;

    public Wechatviewpageadapter(FragmentManager fm, List<Materialtypeentity.DataBean.STermDataBean> datas, int type) {
        super(fm);
        this.datas = datas;
        this.type = type;
    }

    /**
     * Set once in the constructor and read in getItem, so it picks the fragment class for every
     * page of this adapter.
     */
    int type;

    @Override
    public Fragment getItem(int i) {
        // Type 1 gives HeadimageFragment, and types 2 and 5 both give PieceFragment. Type 4 and
        // any other value, such as 3, fall back to WechatmomentslistFragment.
        switch (type) {
            case 1:
                return HeadimageFragment.getInstance(datas.get(i));
            case 4:
                return WechatmomentslistFragment.getInstance(datas.get(i));
            case 2:
                return PieceFragment.getInstance(datas.get(i));
            case 5:
                return PieceFragment.getInstance(datas.get(i));
            default:
                return WechatmomentslistFragment.getInstance(datas.get(i));
        }
    }

    @Override
    public int getCount() {
        // The page count follows the size of the list, which is held by reference and not copied.
        return datas.size();
    }


}
