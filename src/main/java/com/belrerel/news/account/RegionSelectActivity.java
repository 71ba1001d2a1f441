/*
 * Lets the user pick a province, then a city, then a district from a bundled region database, and
 * hands the three picks back to the caller. On first use the database file is copied out of the
 * app assets on an I/O thread; once it exists, the main thread opens it and lists the provinces.
 * The step field drives both item clicks and the back key. Each click loads the children of the
 * picked item by id into the one shared adapter, and back returns one level. A district click ends
 * the screen with the result.
 */
package com.belrerel.news.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import butterknife.BindView;

import com.belrerel.news.R;
import com.belrerel.news.account.adapter.InfoItemAdapter;
import com.belrerel.news.account.model.InfoItem;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.base.activity.BaseActivity2;
import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.common.network.NetworkUtils;
import com.belrerel.news.core.page.PageConfig;
import com.belrerel.news.region.RegionDatabase;
import com.belrerel.news.rx.lifecycle.ActivityEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

public class RegionSelectActivity extends BaseActivity2 implements InfoItemAdapter.OnInfoItemClickListener {

    @BindView(R.id.rv_info_list)
    RecyclerView mRegionRecyclerView;
    /**
     * Stays null until provinces load. It is used only in onItemClick and in steps 1 and 2 of
     * onBackPressed, and none of these can be reached before items are shown.
     */
    private InfoItemAdapter regionAdapter;
    /**
     * Opened on the main thread once the file exists and closed in onDestroy. It stays null if the
     * copy failed.
     */
    private RegionDatabase regionDatabase;
    /**
     * A click position indexes the list for the current step, so the adapter must always show that
     * same list: provinces at step 0, cities at 1, districts at 2.
     */
    private List<InfoItem> provinces, cities, districts;
    /**
     * Set once per level as the user moves down. Going back leaves them set, and the next click at
     * that level overwrites them.
     */
    private InfoItem selectedProvince, selectedCity, selectedDistrict;
    /**
     * 0 shows provinces, 1 cities, 2 districts. Only item clicks raise it and only back presses
     * lower it.
     */
    private int step = 0;

    @Override
    protected void readArguments(Bundle savedInstanceState) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Example: at step 0, a click on position 3 takes provinces.get(3), loads its cities by
        // that id, shows them and moves to step 1.
        switch (step) {
            case 0: // 选省
                setTitle("Select City");
                selectedProvince = provinces.get(position);
                cities = regionDatabase.loadRegions("city", selectedProvince.getId());
                regionAdapter.setItems(cities);
                // The same RecyclerView is reused for each level, so it scrolls back to the top of
                // the new list.
                mRegionRecyclerView.smoothScrollToPosition(0);
                step++;
                break;
            case 1: // 选市
                setTitle("Select District");
                selectedCity = cities.get(position);
                districts = regionDatabase.loadRegions("district", selectedCity.getId());
                regionAdapter.setItems(districts);
                mRegionRecyclerView.smoothScrollToPosition(0);
                step++;
                break;
            case 2: // 选区
                // The last level runs no further query; the three picks are returned at once.
                selectedDistrict = districts.get(position);
                finishWithResult();
                break;
        }
    }

    @Override
    protected void onEvent(BaseEvent event) {

    }

    @Override
    protected void setupActivityComponent(NetworkUtils.ActivityComponent component) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_pic;
    }

    @Override
    protected View getContentView() {
        return mRegionRecyclerView;
    }

    @Override
    protected void initViews() {
        mRegionRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRegionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Items appear only after the asynchronous load below finishes.
        loadRegionData();
    }

    private void loadRegionData() {
        // The indicator is hidden in both onNext and onError, so it comes down whether or not the
        // copy succeeds.
        showLoading(true, "正在加载...");
        // 1.复制assets到data/data目录
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // getDatabasePath resolves the name inside the app's private databases directory.
                // A file already there is reused without checking its contents.
                File file = getDatabasePath("region_cn.db");
                if (!file.exists()) {
                    // The copy is written to a temporary file and takes the real name only when
                    // complete, so an interrupted copy leaves no truncated database behind.
                    File part = new File(file.getPath() + ".part");
                    try {
                        File dbDir = file.getParentFile();
                        // The directory is created only when missing, because exists()
                        // short-circuits the mkdirs call.
                        if (dbDir.exists() || dbDir.mkdirs()) {
                            InputStream is = getAssets().open("region_cn.db");
                            FileOutputStream os = new FileOutputStream(part);
                            // Copies in chunks of up to 10,240 bytes. For example, a 25,000-byte
                            // asset could go as 10,240 + 10,240 + 4,520 bytes before read returns
                            // -1 and ends the loop.
                            byte[] buf = new byte[10 * 1024];

                            int length;
                            while ((length = is.read(buf)) > 0) {
                                os.write(buf, 0, length);
                            }

                            // The output is closed before the rename, so the file that takes the
                            // real name holds every byte written.
                            os.close();
                            is.close();
                            if (!part.renameTo(file)) {
                                throw new IOException("rename failed: " + part);
                            }
                            // The value is ignored. This single emission only signals that the
                            // file is ready.
                            emitter.onNext(new Object());
                        } else {
                            // No part file was created on this path, so there is nothing to
                            // remove.
                            emitter.onError(new IOException("mkdirs failed: " + dbDir));
                        }
                    } catch (IOException e) {
                        // A partial copy is removed, so the next launch copies again.
                        part.delete();
                        emitter.onError(e);
                    }
                } else {
                    // An existing file signals ready at once, with no copy.
                    emitter.onNext(new Object());
                }
            }
        }).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onError(Throwable e) {
                // Failure only logs. No adapter is set, so the list stays empty and step stays 0.
                Log.e(TAG, "失败 ： " + e.getMessage());
                showLoading(false, "正在加载...");
            }

            @Override
            public void onNext(Object result) {
                Log.i(TAG, "加载成功！");
                showLoading(false, "正在加载...");
                // 2.加载数据
                regionDatabase = new RegionDatabase(SyezonNewsApp.getInstance(), "region_cn.db");
                provinces = regionDatabase.loadProvinces();
                showProvinces();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void showProvinces() {
        // A null province list leaves the adapter unset, so there is nothing to click.
        if (provinces != null) {
            setTitle("Select Province");
            regionAdapter = new InfoItemAdapter(this, provinces);
            mRegionRecyclerView.setAdapter(regionAdapter);
            // This activity is the listener, so clicks reach onItemClick.
            regionAdapter.setOnItemClickListener(this);
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first walks up the levels and leaves the screen only at step 0. No result is set on
        // that path, so the caller gets the default cancelled result.
        switch (step) {
            case 0:
                super.onBackPressed();
                break;
            case 1:
                setTitle("Select Province");
                // The saved list of the level above is shown again without a new query, so
                // positions still match the list onItemClick will index.
                regionAdapter.setItems(provinces);
                step--;
                break;
            case 2:
                setTitle("Select City");
                regionAdapter.setItems(cities);
                step--;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the copy failed or the screen closed before loading finished.
        if (regionDatabase != null) {
            regionDatabase.close();
        }
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected PageConfig.ActivityPresenter getPageConfig() {
        return null;
    }

    private void finishWithResult() {
        // 结果
        String result = selectedProvince.getName() + " " + selectedCity.getName() + " " + selectedDistrict.getName();
        // The launching intent is reused as the result data, so any extras it already carried go
        // back alongside the four added here.
        Intent data = getIntent();
        data.putExtra("REGION_SELECT_STRING", result);
        // These putExtra calls compile only if InfoItem is Parcelable or Serializable. The caller
        // reads the picks back under these keys.
        data.putExtra("REGION_SELECT_PROVINCE", selectedProvince);
        data.putExtra("REGION_SELECT_CITY", selectedCity);
        data.putExtra("REGION_SELECT_DISTRICT", selectedDistrict);
        // setResult must come before finish for the caller to receive RESULT_OK with this data.
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
