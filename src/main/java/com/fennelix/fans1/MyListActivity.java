/*
 * Base list screen that sends pull-down and reach-the-end events to getLvInfo, which runs
 * preRefresh and then the subclass's getLvData. Paging state is kept in the inherited mBegainAt:
 * types 0 and 1 reset it to 0, and -1 marks that no more pages exist. onRefreshComplete closes a
 * load by showing a failure toast and updating the header text or footer. getListView must run
 * before any refresh, because the reset and completion steps call mLv.
 */
package com.fennelix.fans1;

import android.os.Bundle;

import com.fennelix.fans1.widget.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;

// 刷新类型：0 初次加载，1 下拉刷新，2 加载更多
public abstract class MyListActivity extends FenviRaActivity {
    protected PullToRefreshListView mLv;

    protected PullToRefreshListView.OnRefreshListener onRefreshListener = new PullToRefreshListView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            getLvInfo(1);
        }
    };

    protected PullToRefreshListView.OnEndItemRefreshListener onEndItemRefreshListener = new PullToRefreshListView.OnEndItemRefreshListener() {

        @Override
        public void onEndItemRefresh() {
            getLvInfo(2);
        }
    };

    public void getLvInfo(int refreshType) {
        // A -1 from preRefresh means load-more was requested with no pages left, so no data
        // request is made.
        if (preRefresh(refreshType) == -1)
            return;
        getLvData(refreshType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected abstract void getLvData(int refreshType);

    public void getListView(int id) {
        mLv = (PullToRefreshListView) findViewById(id);// 获取使用的listView
    }

    public void resetBegainAt() {
        // Sets footer state 4 and then zeroes the offset; mLv must already have been set by
        // getListView.
        mLv.changeFooterView(4);
        mBegainAt = 0;
    }

    /**
     * 刷新数据之前的准备工作
     */
    public int preRefresh(int refreshType) {
        switch (refreshType) {
            case 0:
                resetBegainAt();
                showRefreshingView();
                break;
            case 1:
                resetBegainAt();
                break;
            case 2:
                // mBegainAt 为 -1 表示已无更多数据
                if (mBegainAt == -1) {
                    // Completes as a success, so the footer switches to state 6 without a failure
                    // toast.
                    onRefreshComplete(refreshType, true);
                    return -1;
                }
                break;
        }
        // Types other than 0, 1 and 2 fall through and return 0, so data loads without any reset.
        return 0;
    }

    /**
     * 刷新数据之后的收尾工作
     */
    public void onRefreshComplete(int refreshType, boolean isSucc) {
        if (!isSucc)
            toast(getResources().getString(R.string.pull_to_refresh_update_failed));
        // This check runs for every type, so an initial or pull refresh that leaves mBegainAt at
        // -1 also shows footer 6.
        if (mBegainAt == -1)
            mLv.changeFooterView(6);
        switch (refreshType) {
            case 0:
                break;
            case 1:
                // On success, the current time formatted as yyyy-MM-dd HH:mm:ss is appended to the
                // header text.
                if (isSucc)
                    mLv.onRefreshComplete(getString(R.string.pull_to_refresh_update)
                            + (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()));
                else
                    mLv.onRefreshComplete(getString(R.string.pull_to_refresh_update_failed));
                break;
            case 2:
                if (mBegainAt == -1)
                    mLv.changeFooterView(6);
                else
                    mLv.changeFooterView(4);
                break;
        }
    }

}
