/*
 * Checks the explained-product card: a server explain call shows it with name, prices and a close
 * timer, an empty id hides it again, and a flash sale's stock line and label hide when a stock
 * update with no stock arrives. Each case points the Rx computation scheduler at its own
 * TestScheduler and the @After hook resets the handlers.
 */
package com.baijiayun.liveuibase.liveshow.shop;

import static com.eldelia.jiaxiaohulian.activity.baijiayun.LiveClassScreens.enter;
import static com.eldelia.jiaxiaohulian.activity.baijiayun.LiveClassScreens.idle;
import static com.eldelia.jiaxiaohulian.activity.baijiayun.LiveClassScreens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.livecore.server.LiveRoomServer;
import com.baijiayun.liveuibase.R;
import com.eldelia.jiaxiaohulian.activity.baijiayun.BaiJiaYunActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class ShopExplainFragmentTest {

    @After
    public void resetClock() {
        RxJavaPlugins.reset();
    }

    @Test
    public void explainedProductShowsAsACardUntilTheExplanationEnds() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        BaiJiaYunActivity activity = enter("explain", null);
        View card = activity.findViewById(R.id.shop_explain_product_container);
        // Hidden until the server announces a product being explained.
        assertEquals(View.GONE, card.getVisibility());

        LiveRoomServer.getRoom("explain").explainProduct("3");
        idle();
        // triggerActions runs only the Rx work already due, without moving the virtual clock, so
        // no countdown second elapses.
        clock.triggerActions();
        idle();
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("商品3", text(card, R.id.shop_explain_product_name));
        // The real price carries the currency sign while the list price below is shown without it.
        assertEquals("￥83.00", text(card, R.id.shop_explain_product_real_price));
        assertEquals("103.00", text(card, R.id.shop_explain_product_price));
        // The close timer still shows its full 15 seconds because the clock was never advanced.
        assertEquals("15s后 关闭", text(activity.getWindow().getDecorView(), R.id.shop_explain_time));

        // An empty id ends the explanation and hides the card.
        LiveRoomServer.getRoom("explain").explainProduct("");
        idle();
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void flashSaleEndsOnTheCardWhenItsStockRunsOut() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        LiveRoomServer room = LiveRoomServer.getRoom("flash-sale");
        LPLiveProductModel product = new LPLiveProductModel();
        product.id = "13";
        product.name = "商品13";
        product.price = 113;
        product.discountPrice = 93;
        product.isOnShelf = true;
        product.flashSaleInfo = new LPLiveProductModel.FlashSaleInfo();
        product.flashSaleInfo.goodsId = "13";
        product.flashSaleInfo.status = 1;
        product.flashSaleInfo.price = 50;
        product.flashSaleInfo.stockCount = 5;
        // expireTime is in epoch seconds: now plus 600, ten minutes ahead, for a sale still
        // running when explained.
        product.flashSaleInfo.expireTime = System.currentTimeMillis() / 1000 + 600;
        room.addProduct(product);
        BaiJiaYunActivity activity = enter("flash-sale", null);
        // Explained after enter so the open screen receives the event.
        room.explainProduct("13");
        idle();
        clock.triggerActions();
        idle();
        View stock = activity.findViewById(R.id.live_show_flash_sale_stock_container);
        assertEquals(View.VISIBLE, stock.getVisibility());
        // A stockCount of 5 renders as "x5".
        assertEquals("x5", text(stock, R.id.live_show_flash_sale_stock_tv));

        // Carries only the goods id, which ties it to product 13, and no stock count.
        LPLiveProductModel.FlashSaleInfo soldOut = new LPLiveProductModel.FlashSaleInfo();
        soldOut.goodsId = "13";
        room.changeFlashSaleStock(soldOut);
        idle();
        // Both the stock line and the card's flash-sale label hide once the stock update arrives.
        assertEquals(View.GONE, stock.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.shop_explain_flash_sale_tv).getVisibility());
    }
}
