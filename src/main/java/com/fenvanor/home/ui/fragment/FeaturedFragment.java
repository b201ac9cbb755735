/*
 * A list page of the older home pagers: a two-column grid of users from /user/anchor/hots (type
 * 1: /user/anchor/vips), 20 a page, of the country picked last. A tap opens the user's page. The
 * chat page that holds it is told when an answer is in, to stop its refresh.
 */
package com.fenvanor.home.ui.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvanor.common.base.AppFragment;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.home.R;
import com.fenvanor.home.bean.RecommenListdBean;
import com.fenvanor.home.ui.adapter.FeaturedAdapter;

import app.http.callback.RequestCallback2;
import app.route.AppRouter;
import http.HttpClient;
import request.HttpRequestBuilder;

/**
 * Loads pages 1, 2, 3 and so on of a user list into a two-column grid. The first page replaces the
 * list, later pages append, and the last loaded page number decides what load-more asks for next.
 */
public class FeaturedFragment extends AppFragment {
  /**
   * Sent as page.size and reused to detect the last page.
   */
  private static final int PAGE_SIZE = 20;
  /**
   * 1 picks the vips path; any other value, including the no-arg default 0, picks hots.
   */
  private int type;
  /**
   * Null when built through the no-arg constructor, so the refresh-stop calls are skipped.
   */
  private HomeChatFragment parent;
  /**
   * Null until updateCountry runs; it is sent as the country param either way.
   */
  private String country;
  /**
   * The last page that loaded successfully.
   */
  private int page = 1;
  private FeaturedAdapter adapter;

  public FeaturedFragment() {
  }

  public FeaturedFragment(int type, HomeChatFragment parent) {
    this.type = type;
    this.parent = parent;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.home_fragment_featured_layout;
  }

  @Override
  protected void initView() {
    RecyclerView list = findViewById(R.id.home_featured_rv);
    list.setLayoutManager(new GridLayoutManager(requireContext(), 2));
    adapter = new FeaturedAdapter();
    list.setAdapter(adapter);
    // Opens the detail page of the user at the tapped row by its id.
    adapter.setOnItemClickListener((a, view, position) -> AppRouter.openUserDetail(adapter.getItem(position).id));
    // Asks for the page after the last one loaded.
    adapter.getLoadMoreModule().setOnLoadMoreListener(() -> load(page + 1));
  }

  @Override
  protected void loadData() {
    refresh();
  }

  public void refresh() {
    // Before initView the adapter is null, so this call does nothing; loadData then triggers the
    // first load.
    if (adapter != null) load(1);
  }

  public void updateCountry(String countryCode) {
    // Stored before reloading, so a country set before initView is still used by the later first
    // load.
    country = countryCode;
    refresh();
  }

  private void load(int next) {
    HttpClient.request(this, HttpRequestBuilder.create(type == 1 ? "/user/anchor/vips" : "/user/anchor/hots")
        .param("page.current", next).param("page.size", PAGE_SIZE).param("country", country),
        new RequestCallback2<HttpData<RecommenListdBean>>() {
          @Override
          public void onSuccess(HttpData<RecommenListdBean> data) {
            // page advances only on success, so a failed load-more retries the same page next
            // time.
            page = next;
            if (next == 1) adapter.setList(data.getData().list);
            else adapter.addData(data.getData().list);
            // A short page ends paging; with 13 rows load-more ends. A full 20 keeps it open, and
            // the next request may come back empty and end it then.
            if (data.getData().list.size() < PAGE_SIZE) adapter.getLoadMoreModule().loadMoreEnd();
            else adapter.getLoadMoreModule().loadMoreComplete();
            // Both success and failure stop the parent's pull-to-refresh.
            if (parent != null) parent.finishRefresh();
          }

          @Override
          public void onFailure(int code, String message) {
            // Marks load-more as failed even when page 1 was the request.
            adapter.getLoadMoreModule().loadMoreFail();
            if (parent != null) parent.finishRefresh();
          }
        });
  }
}
