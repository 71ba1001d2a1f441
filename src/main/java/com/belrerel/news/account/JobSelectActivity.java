/*
 * Lets the user pick a job from a two-level list and hands the pick back to the caller as the
 * activity result. Category data is read on an io thread from job.json, which is copied from the
 * assets into the cache directory on first use, and is then delivered to the main thread to fill
 * the list. The level field drives both item clicks and Back: at level 0 the list shows
 * categories, and at level 1 it shows the jobs of the chosen category. A category without jobs is
 * returned as the pick itself.
 */
package com.belrerel.news.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrerel.news.R;
import com.belrerel.news.account.adapter.JobItemAdapter;
import com.belrerel.news.account.model.JobCategory;
import com.belrerel.news.base.activity.BaseActivity2;
import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.common.network.NetworkUtils;
import com.belrerel.news.core.page.PageConfig;
import com.belrerel.news.rx.lifecycle.ActivityEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

public class JobSelectActivity extends BaseActivity2 implements JobItemAdapter.OnJobItemClickListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_info_list)
    RecyclerView mJobRecyclerView;


    private List<JobCategory> jobCategories;//行业数据

    private List<JobCategory> subJobs;//当前展示的数据
    private JobItemAdapter adapter;
    /**
     * Only 0 and 1 are used. onItemClick raises it to 1 and onBackPressed lowers it to 0, and
     * subJobs is meaningful only while it is 1.
     */
    private int level = 0;//0 一级行业分类，1 二级工种列表
    private String categoryName = "";//选择行业名称
    private String jobName = "";//选择工种


    @Override
    protected void readArguments(Bundle bundle) {

    }

    @Override
    protected void onEvent(BaseEvent event) {

    }

    @Override
    protected void setupActivityComponent(NetworkUtils.ActivityComponent activityComponent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_job_select;
    }

    @Override
    protected View getContentView() {
        return mJobRecyclerView;
    }

    @Override
    public boolean isImmersive() {
        return false;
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
    protected PageConfig.ActivityPresenter getPageConfig() {
        return null;
    }

    @Override
    protected void initViews() {
        mJobRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mJobRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadCategories();
    }

    /**
     * Shows the loading state, then reads and parses the file off the main thread. A failure
     * anywhere in loadJobsFromFile arrives in onError, whose retry listener calls this method
     * again from the start, so the copy is retried too if job.json is still missing.
     */
    private void loadCategories(){
        showLoading(true, "正在加载...");
        Observable.create(new ObservableOnSubscribe<List<JobCategory>>() {
            @Override
            public void subscribe(ObservableEmitter<List<JobCategory>> e) throws Exception {
                List<JobCategory> info = loadJobsFromFile();
                e.onNext(info);
            }
        }).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<JobCategory>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<JobCategory> value) {
                onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                showError(true, "获取行业数据失败,请重试！", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCategories();
                    }
                });
            }

            @Override
            public void onComplete() {

            }


            // Stores the parsed list before building the adapter, since setupAdapter and later
            // clicks read jobCategories; an empty list still builds an empty adapter.
            protected void onSuccess(List<JobCategory> jobs) {
                Log.i(TAG, "加载成功！");
                jobCategories = jobs;
                setupAdapter();
                JobSelectActivity.this.showLoading(false, "正在加载...");
            }

        });

    }

    /**
     * 加载行业
     */
    private List<JobCategory> loadJobsFromFile() throws JSONException, IOException {
        List<JobCategory> list = new ArrayList<>();
        File file = new File(getCacheDir(), "job.json");
        if (!file.exists()) {
            // The copy is written to a temporary file and takes the real name only when complete,
            // so an interrupted copy leaves no truncated job.json to be read on later runs.
            File part = new File(file.getPath() + ".part");
            try {
                File parent = file.getParentFile();
                if (parent.exists() || parent.mkdirs()) {
                    InputStream is = getAssets().open("job.json");
                    FileOutputStream fos = new FileOutputStream(part);
                    // Copies in chunks of up to 10240 bytes; read returns -1 at the end of the
                    // stream, which ends the loop.
                    byte[] buff = new byte[10240];
                    int len;
                    while ((len = is.read(buff)) > 0) {
                        fos.write(buff, 0, len);
                    }

                    fos.close();
                    is.close();
                    part.renameTo(file);
                }
            } catch (IOException e) {
                e.printStackTrace();
                part.delete();
            }
        }

        BufferedReader reader;
        // An IOException (no file after a failed copy) or a JSONException from malformed text leaves
        // the method, so the caller shows the error with its retry.
        try {
            StringBuilder sb = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            reader.close();
            // Expected shape: an object whose "category" array holds objects with id, name and an
            // optional "jobs" array of {jobId, jobName}. A missing or empty "category" array
            // yields an empty list rather than an error.
            JSONObject jsonObject = new JSONObject(sb.toString());
            JSONArray categories = jsonObject.optJSONArray("category");
            if (categories != null && categories.length() > 0) {
                for (int i = 0, N = categories.length(); i < N; i++) {
                    JSONObject category = categories.optJSONObject(i);
                    int id = category.optInt("id", 0);
                    String name = category.optString("name", "");
                    JSONArray jobs = category.optJSONArray("jobs");
                    // The map stays null when a category has no jobs or an empty jobs array;
                    // onItemClick treats that null as a category to return directly. Job ids are
                    // map keys, so a repeated or missing id (missing defaults to 0) keeps only the
                    // last name: jobs with jobId 1 "A" and then 1 "B" give {1: "B"}.
                    Map<Integer, String> map = null;
                    if (jobs != null && jobs.length() > 0) {
                        map = new HashMap<>();
                        for (int j = 0, M = jobs.length(); j < M; j++) {
                            JSONObject job = jobs.optJSONObject(j);
                            int jobId = job.optInt("jobId", 0);
                            // This local shadows the jobName field, which is not changed here.
                            String jobName = job.optString("jobName", "");
                            map.put(jobId, jobName);
                        }
                    }
                    JobCategory jobCategory = new JobCategory(id, name, map);
                    list.add(jobCategory);
                }
            }
        } catch (IOException e) {
            throw e;
        }
        return list;
    }

    private void setupAdapter() {
        // The click listener is set on the new adapter so that item taps come back to onItemClick.
        if(jobCategories != null){
            adapter = new JobItemAdapter(this,jobCategories);
            mJobRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onBackPressed() {
        // At level 0, Back leaves the screen with no result set; at level 1, it restores the
        // category list and its title.
        switch (level) {
            case 0:
                super.onBackPressed();
                break;
            case 1:
                updateTitle("选择行业");
                // Back at the categories nothing is picked, so the next result names only what is
                // picked next.
                categoryName = "";
                adapter.setItems(jobCategories);
                level--;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.tv_cancel})
    public void viewClicked(View view) {
        // Cancel finishes without calling setResult, so the caller receives RESULT_CANCELED and no
        // selection.
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (level) {
            case 0:
                // position indexes jobCategories here because the adapter shows that list at level
                // 0.
                JobCategory category = jobCategories.get(position);
                Map<Integer, String> categoryMap = category.getJobs();
                if (categoryMap != null) {
                    categoryName = category.getName();
                    updateTitle(categoryName);
                    subJobs = buildJobList(categoryMap);
                    adapter.setItems(subJobs);
                    mJobRecyclerView.smoothScrollToPosition(0);
                    level++;
                } else {
                    // A category with no jobs is itself the pick. categoryName is still empty
                    // here, since it is reset on Back to level 0, so the result carries only this
                    // name.
                    jobName = category.getName();
                    returnResult();
                }
                break;
            case 1:
                // At level 1, position indexes subJobs, the list handed to the adapter on the way
                // in.
                jobName = subJobs.get(position).getName();
                returnResult();
                break;
        }
    }

    /**
     * Turns a category's id-to-name map into leaf items that have no jobs of their own. The order
     * follows the HashMap's key set, not the order in the file.
     */
    private List<JobCategory> buildJobList(Map<Integer, String> categoryMap) {
        List<JobCategory> jobList = new ArrayList<>();

        if (categoryMap != null) {
            for (Integer id : categoryMap.keySet()) {
                String name = categoryMap.get(id);
                JobCategory job = new JobCategory(id, name, null);
                jobList.add(job);
            }
        }

        return jobList;
    }

    private void updateTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * Puts three extras on the launching intent and returns it with RESULT_OK. With categoryName
     * "IT" and jobName "Dev", JOB_SELECT_CATEGORY is "IT " with its trailing space,
     * JOB_SELECT_STRING is "IT Dev" and JOB_SELECT_JOB is "Dev". With an empty categoryName,
     * CATEGORY is "" and STRING equals the job name.
     */
    private void returnResult() {
        String category = "";
        if (!TextUtils.isEmpty(categoryName)) {
            category = categoryName + " ";
        }
        String job= category + jobName;
        Intent intent = getIntent();
        intent.putExtra("JOB_SELECT_STRING", job);
        intent.putExtra("JOB_SELECT_CATEGORY", category);
        intent.putExtra("JOB_SELECT_JOB", jobName);
        setResult(RESULT_OK, intent);
        finish();
    }
}
