/*
 * Checks the buy-now path. The shop bridge opens product p1, the popup's plus button is pressed
 * twice, and submit must both store the quantity in the server cart and open ShopCartActivity
 * showing it. User 1's cart is emptied first, so the g1 row found afterwards is the one this test
 * made.
 */
package com.dorvivo.ipss_home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.js.JS0bjectShop;
import com.dorvivo.ipss_home.classes.module.shop.activity.GoodsDetailActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.ShopCartActivity;
import com.velvivia.jx_home.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The popup's "buy now": the chosen quantity goes into the cart, and the cart opens with it. */
public class ShopJoinTest extends AppTest {

    @Test
    public void buyNowOpensTheCartWithTheChosenQuantity() {
        server.table("shopCarts").removeIf(r -> "1".equals(r.get("userId")));
        loginAs("13800000001", "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class);
        intent.putExtra("titleName", "Shop");
        intent.putExtra("url", "/static/h5/shop/index.html");
        intent.putExtra("type", "shop");
        H5Activity page = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        ((JS0bjectShop) shadowOf((WebView) page.findViewById(R.id.wvb_web)).getJavascriptInterface("jsObj")).tgsDetail("p1");
        GoodsDetailActivity goods = next(page, GoodsDetailActivity.class);
        settle();

        goods.findViewById(R.id.tv_buy).performClick();
        // The quantity choice opens in a PopupWindow, so its view comes from the application
        // shadow rather than an activity.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.img_add).performClick();
        // Two presses raise the quantity from 1 to 3.
        popup.findViewById(R.id.img_add).performClick();
        popup.findViewById(R.id.tv_submit).performClick();
        settle();

        // Buy now leads to the cart, not to a confirm screen.
        ShopCartActivity cart = next(goods, ShopCartActivity.class);
        settle();
        View row = ((ViewGroup) cart.findViewById(R.id.ll_goods)).getChildAt(0);
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        // p1's goods are stored as g1. goodsNum is text, so the server row is compared with "3",
        // the same figure the cart row shows.
        assertEquals("3", server.find("shopCarts", "goodsId", "g1").get("goodsNum"));
    }
}
