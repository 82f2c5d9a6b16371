/*
 * Drives a ViewPager of favorites: page 0 lists favorite rooms and every other page lists favorite
 * articles, each filled from a server request made when the page is instantiated. The caller
 * supplies the page views. instantiateItem fetches the data, wires item clicks to detail screens
 * and long clicks to a confirm dialog that un-favorites the item, then adds the page view to the
 * pager and returns it as the page key. An item leaves its list only after the server reports
 * success. Whenever the pager recreates a page, instantiateItem runs again and issues a fresh
 * fetch.
 */
package cn.welnedor.jijuxie.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.faxian.FaxianDetailActivity;
import cn.welnedor.jijuxie.usercenter.FangjianDetailActivity;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.util.List;

public class ShoucangAdapter extends PagerAdapter {

    /**
     * Page views are owned by the caller, and their order decides the content: index 0 shows
     * rooms, any other index shows articles.
     */
    private List<View> viewLists = null;

    private MyActivity context;

    public ShoucangAdapter(List<View> viewLists, MyActivity context) {
        this.viewLists = viewLists; // 构造方法，参数是我们的页卡
        this.context = context;
    }

    @Override
    public int getCount() {
        return viewLists.size(); // 返回页卡的数量
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * Removes the same view that instantiateItem added; the view stays in viewLists, so it can be
     * added again when the page returns.
     */
    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView(viewLists.get(position)); // 删除页卡
    }

    @Override
    public Object instantiateItem(View view, final int position) { // 这个方法用来实例化页卡
        System.out.println("position is " + position);
        View item = viewLists.get(position);
        final ListView lv = (ListView) item.findViewById(R.id.fangyuan_list);
        // Page 0 is the room page; every other index takes the article branch, so a third page
        // would also show articles.
        if (position == 0) {
            context.showProcess();
            AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
            acd.putStringValue("url", UrlUtils.baseUrl
                    + UrlUtils.getShoucangFangjian);
            // isGet is set to true for both fetches here but left unset on the un-favorite
            // requests.
            acd.putBooleanValue("isGet", true);
            acd.putObjectValue("iservice", new IServiceLogic() {

                @Override
                public AbstractCommonData doSuccess(AbstractCommonData acd) {
                    context.cancelProcess();
                    // The response nests everything under resultData.data, with a products array
                    // and an imgs map keyed by product id.
                    AbstractCommonData imgs = acd.getDataValue("resultData")
                            .getDataValue("data").getDataValue("imgs");
                    List<AbstractCommonData> products = acd.getDataValue(
                            "resultData").getDataValue("data")
                            .getArrayValue("products");
                    // Each product takes img_url from imgs under its own productId; for example a
                    // product whose productId is p7 gets the imgs entry stored under p7.
                    for (AbstractCommonData a : products) {
                        a.putStringValue("img_url", imgs.getStringValue(a.getStringValue("productId")));
                    }
                    // A new FangyuanAdapter replaces the list's adapter, which is why the handlers
                    // below fetch the adapter from lv when they fire rather than holding one.
                    lv
                            .setAdapter(new FangyuanAdapter(
                                    ShoucangAdapter.this.context, products));
                    return null;
                }

                @Override
                public AbstractCommonData doError(AbstractCommonData acd) {
                    context.cancelProcess();
                    return null;
                }
            });
            ServiceController.addService(acd, context);
            // Right after the request is handed over, the list gets an adapter built with a null
            // list; doSuccess installs its own adapter holding the products.
            lv.setAdapter(new FangyuanAdapter(context, null));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // arg2 is the row index into the current adapter's list; the detail screen
                    // receives both the productId and the whole row serialized as JSON.
                    Intent intent = new Intent(context, FangjianDetailActivity.class);
                    intent.putExtra("productId", ((FangyuanAdapter) lv.
                            getAdapter()).list.get(arg2).getStringValue("productId"));
                    intent.putExtra("json", DataConvertFactory.praseNormJson(((FangyuanAdapter) lv.
                            getAdapter()).list.get(arg2)));
                    // isUser is false for every room opened from this favorites page.
                    intent.putExtra("isUser", false);
                    context.startActivity(intent);
                }
            });
            lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    new AlertDialog.Builder(context)
                            .setTitle("提示").setMessage("取消收藏房间？")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    context.showProcess();
                                    AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
                                    acd.putStringValue("url", UrlUtils.baseUrl
                                            + "dislikeProduct");
                                    // The room is looked up when the delete is confirmed, and
                                    // doSuccess removes that object rather than an index.
                                    final AbstractCommonData room = ((FangyuanAdapter) lv.
                                            getAdapter()).list.get(position);
                                    acd.putStringValue("productId", room.getStringValue("productId"));
                                    acd.putObjectValue("iservice", new IServiceLogic() {

                                        @Override
                                        public AbstractCommonData doSuccess(AbstractCommonData acd) {
                                            // Removal happens only after server confirmation; on
                                            // error the room stays listed and only the progress
                                            // indicator is hidden.
                                            context.cancelProcess();
                                            ((FangyuanAdapter) lv.
                                                    getAdapter()).list.remove(room);
                                            ((FangyuanAdapter) lv.getAdapter()).notifyDataSetChanged();
                                            context.toast("取消收藏房间成功");
                                            return null;
                                        }

                                        @Override
                                        public AbstractCommonData doError(AbstractCommonData acd) {
                                            context.cancelProcess();
                                            return null;
                                        }
                                    });
                                    ServiceController.addService(acd, context);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    // Returning true consumes the long press, so the item click does not also open
                    // the detail screen.
                    return true;
                }
            });
        } else {
            context.showProcess();
            // The article adapter is created once per instantiation and held in a final local, so
            // the fetch callback and both listeners share the same instance; its list is null
            // until the fetch succeeds.
            final FaxianListAdapter adapter = new FaxianListAdapter(context, null);
            final ListView lv1 = (ListView) item.findViewById(R.id.wenzhang_list);
            AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
            acd.putStringValue("url", UrlUtils.baseUrl
                    + UrlUtils.favoriteArticles);
            acd.putBooleanValue("isGet", true);
            acd.putObjectValue("iservice", new IServiceLogic() {

                @Override
                public AbstractCommonData doSuccess(AbstractCommonData acd) {
                    context.cancelProcess();
                    // Articles come as an array, and authors come as a users map keyed by user id,
                    // both under resultData.data.
                    List<AbstractCommonData> list = acd.getDataValue("resultData")
                            .getDataValue("data").getArrayValue("articles");
                    AbstractCommonData data = acd.getDataValue("resultData")
                            .getDataValue("data").getDataValue("users");
                    for (AbstractCommonData a : list) {
                        // Each article is merged with its author's fields; for example an article
                        // with authorId u3 receives, through putAll, every field stored under u3
                        // in users.
                        a.putAll(data.getDataValue(a.getStringValue("authorId")));
                    }
                    // The list is assigned before setAdapter, so the adapter already holds data
                    // when the ListView first asks for its count.
                    adapter.list = list;
                    lv1.setAdapter(adapter);
                    return null;
                }

                @Override
                public AbstractCommonData doError(AbstractCommonData acd) {
                    context.cancelProcess();
                    return null;
                }
            });
            ServiceController.addService(acd, context);
            // The list view gets this adapter only inside doSuccess, so until the fetch succeeds
            // it has no rows to click.
            lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    Intent intent = new Intent(context, FaxianDetailActivity.class);
                    // The article row, including the merged author fields, is sent as JSON, so the
                    // detail screen receives author data too.
                    intent.putExtra("json", DataConvertFactory.praseNormJson(adapter.list.
                            get(arg2)));
                    context.startActivity(intent);
                }
            });
            lv1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    new AlertDialog.Builder(context)
                            .setTitle("提示").setMessage("取消收藏文章？")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    context.showProcess();
                                    AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
                                    acd.putStringValue("url", UrlUtils.baseUrl
                                            + "dislike");
                                    // Here position is the pressed row, shadowing the page
                                    // position, and the article object is what doSuccess later
                                    // removes.
                                    final AbstractCommonData article = adapter.list.get(position);
                                    acd.putStringValue("articleId", article.getStringValue("articleId"));
                                    acd.putObjectValue("iservice", new IServiceLogic() {

                                        @Override
                                        public AbstractCommonData doSuccess(AbstractCommonData acd) {
                                            context.cancelProcess();
                                            // The article is removed from the shared adapter list
                                            // after server confirmation (by itself, since an
                                            // earlier delete may have moved it), then the view is
                                            // refreshed.
                                            adapter.list.remove(article);
                                            adapter.notifyDataSetChanged();
                                            context.toast("取消收藏文章成功");
                                            return null;
                                        }

                                        @Override
                                        public AbstractCommonData doError(AbstractCommonData acd) {
                                            // On failure the article stays listed and only the
                                            // progress indicator is hidden.
                                            context.cancelProcess();
                                            return null;
                                        }
                                    });
                                    ServiceController.addService(acd, context);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    return true;
                }
            });
        }
        ((ViewPager) view).addView(item);
        // The returned key is the page view itself, which is what the identity test in
        // isViewFromObject compares against.
        return viewLists.get(position);
    }
}
