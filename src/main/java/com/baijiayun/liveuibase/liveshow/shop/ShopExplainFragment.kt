/*
 * Shows a pop-up card for the live-commerce product being explained, with its price, flash-sale
 * countdown and a simulated, shrinking stock count, as either a large centered card or a small
 * corner card. Nothing is subscribed until the router's navigate-to-main signal emits true; then
 * initSuccess subscribes to the live-show view model's streams for the explained product, the
 * product list, price visibility, inventory and flash-sale stock. The current product and the last
 * inventory message are kept in fields and shared by those callbacks, so an inventory message can
 * arrive before its product and still be applied later. Each repeating timer is held in its own
 * disposable, which is disposed before it is replaced and again in onDestroyView.
 */
package com.baijiayun.liveuibase.liveshow.shop

import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.baijiayun.bjyutils.getDateFromSecond
import com.baijiayun.bjyutils.getSecondsBetweenCurrent
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.bumptech.glide.Glide
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.LPLiveProductInventoryModel
import com.baijiayun.livecore.models.LPLiveProductModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.BjyBaseShopExplainFragmentBinding
import com.baijiayun.liveuibase.listeners.CallbackManager
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.widgets.RadiusImageView
import com.baijiayun.liveuibase.widgets.webview.ControllerWebView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

import kotlin.math.roundToLong

class ShopExplainFragment : BasePadFragment() {

    /**
     * Inventory and timer subscriptions: each stream subscribed in initSuccess keeps its own
     * disposable, so one can be stopped alone, and onDestroyView disposes every one of them.
     */
    private var disposableOfInventoryChange: Disposable? = null
    private var disposableOfExplain: Disposable? = null
    private var disposableOfProductPriceUpdate: Disposable? = null
    private var disposableOfProductUpdate: Disposable? = null
    private var disposableOfTimer: Disposable? = null

    /**
     * The flash-sale stock subscription and the one-second flash-sale countdown, which
     * handleFlashSale restarts for each product.
     */
    private var disposableOfFlashSaleInfo: Disposable? = null
    private var disposableOfFlashSale: Disposable? = null

    /**
     * One-second ticker that lowers the displayed stock; handleInventory disposes it before
     * starting a new one, and when the stock reaches zero or neither depletion mode applies.
     */
    private var disposableOfInventory: Disposable? = null
    /**
     * Set to true by showExplainProductSmall and false by showExplainProductBig; the full-screen
     * observer reads it to know whether the small card needs its layout redone.
     */
    private var isShowSmallWindow: Boolean = false
    /**
     * The product on the card, or null when nothing is shown; the explain, product-list and stock
     * callbacks all read and replace it.
     */
    private var product: LPLiveProductModel? = null
    /**
     * The most recent inventory message, stored even while no product is shown, so that a later
     * explain event can apply it at once.
     */
    private var productInventoryModel: LPLiveProductInventoryModel? = null

    private var _binding: BjyBaseShopExplainFragmentBinding? = null

    /**
     * Only valid after init has bound the view; reading it earlier throws.
     */
    val binding get() = _binding!!

    /**
     * Built lazily so that the same instance is passed to observeForever and later to
     * removeObserver; only an explicit true starts the subscriptions, and false or null is
     * ignored.
     */
    private val navigateToMainObserver by lazy {
        Observer<Boolean> {
            if (it == true) {
                initSuccess()
            }
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.bjy_base_shop_explain_fragment
    }

    override fun init(view: View) {
        super.init(view)
        // The binding is made from the view the base class inflated from getLayoutId.
        _binding = BjyBaseShopExplainFragmentBinding.bind(view)
        // Both cards start hidden and are shown only once an explain event with a non-empty
        // product id arrives.
        requireView().findViewById<ConstraintLayout>(com.baijiayun.liveuibase.R.id.shop_explain_product_container).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(com.baijiayun.liveuibase.R.id.shop_explain_close_container).visibility = View.GONE
        // The original price is drawn struck through, so that it reads as the price before
        // discount next to the real price.
        requireView().findViewById<TextView>(com.baijiayun.liveuibase.R.id.shop_explain_product_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    override fun observeActions() {
        // observeForever is not tied to the fragment's lifecycle, so the matching removeObserver
        // in onDestroyView is needed to stop initSuccess from running against a destroyed view.
        routerViewModel.actionNavigateToMain.observeForever(navigateToMainObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The observer is removed before the streams are disposed, so no new subscriptions are
        // started while they are being torn down.
        routerViewModel.actionNavigateToMain.removeObserver(navigateToMainObserver)

        // 销毁
        RxUtils.dispose(disposableOfTimer)
        RxUtils.dispose(disposableOfExplain)
        RxUtils.dispose(disposableOfProductUpdate)
        RxUtils.dispose(disposableOfProductPriceUpdate)
        RxUtils.dispose(disposableOfInventory)
        RxUtils.dispose(disposableOfInventoryChange)
        RxUtils.dispose(disposableOfFlashSaleInfo)
        RxUtils.dispose(disposableOfFlashSale)
    }

    /**
     * Wires every live-show stream to the card; each callback is moved to the main thread because
     * it touches views.
     */
    private fun initSuccess() {
        // region 产品讲解
        // 讲解产品
        disposableOfExplain = routerViewModel.liveRoom.liveShowVM.observableOfProductExplain
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { productModel ->
                binding.liveShowSoldOutContainer.visibility = View.GONE
                // An empty id means no product is being explained: all timers stop, every card and
                // stock badge is hidden, and product is cleared, so the next real id counts as a
                // new product.
                if (TextUtils.isEmpty(productModel.id)) {
                    // model异常不显示
                    RxUtils.dispose(disposableOfTimer)
                    RxUtils.dispose(disposableOfInventory)
                    RxUtils.dispose(disposableOfFlashSale)
                    requireView().findViewById<ConstraintLayout>(com.baijiayun.liveuibase.R.id.shop_explain_product_container).visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(com.baijiayun.liveuibase.R.id.shop_explain_close_container).visibility = View.GONE
                    binding.liveShowSoldStockContainer.visibility = View.GONE
                    binding.liveShowSoldOutContainer.visibility = View.GONE
                    binding.liveShowFlashSaleStockContainer.visibility = View.GONE
                    product = null
                } else if (productModel.id == product?.id) {
                    // productModel的详情显示
                    showExplainProductPrice(product!!)
                    handleFlashSale(product!!)
                    productInventoryModel?.let {
                        handleInventory(product!!, it)
                    }
                } else {
                    // 新的 productModel 初始化页面
                    product = productModel
                    // A new product rebuilds the card; the partner config chooses between the
                    // large card, which shrinks after a countdown, and the small card right away.
                    initProduct(product!!)
                    if (routerViewModel.liveRoom.partnerConfig.enableLiveSellrecommendProductPopup) {
                        // 大窗口
                        showExplainProductBig()
                    } else {
                        // 小窗口
                        showExplainProductSmall()
                    }
                    // Applies any inventory message that was cached before this product arrived.
                    productInventoryModel?.let {
                        handleInventory(product!!, it)
                    }
                    handleFlashSale(product!!)
                }
            }

        // 产品列表返回
        disposableOfProductUpdate = routerViewModel.liveRoom.liveShowVM.observableOfSellProducts
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { lpLiveProductModels ->
                lpLiveProductModels.forEach {
                    if (it.id == product?.id && it.isOnShelf == true) {
                        return@subscribe
                    }
                }
                requireView().findViewById<ConstraintLayout>(com.baijiayun.liveuibase.R.id.shop_explain_product_container).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(com.baijiayun.liveuibase.R.id.shop_explain_close_container).visibility = View.GONE
                product = null
            }
        // 大小窗口状态恢复
        routerViewModel.switch2FullScreen.observe(this) {
            // When full-screen mode changes, a small card that is showing is laid out again,
            // because its end margin depends on that mode.
            if (it != null) {
                if (isShowSmallWindow && requireView().findViewById<ConstraintLayout>(com.baijiayun.liveuibase.R.id.shop_explain_product_container).visibility == View.VISIBLE) {
                    showExplainProductSmall()
                }
            }
        }

        // endregion

        // region 产品价格显示隐藏
        // 产品价格隐藏显示
        disposableOfProductPriceUpdate =
            routerViewModel.liveRoom.liveShowVM.observableOfProductPriceVisible
                .filter {
                    // Only students have price visibility changed by this stream; other roles keep
                    // their price container as it is.
                    routerViewModel.liveRoom.getCurrentUser().type == LPConstants.LPUserType.Student
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The emitted value is not used; the visibility is read again from the view
                    // model's current flag.
                    requireView().findViewById<ConstraintLayout>(com.baijiayun.liveuibase.R.id.shop_explain_product_price_container).visibility =
                        if (routerViewModel.liveRoom.liveShowVM.isProductPriceVisible) View.VISIBLE else View.GONE
                }

        // 产品库存
        disposableOfInventoryChange =
            routerViewModel.liveRoom.liveShowVM.observableOfSellProductInventoryChange
                .filter {
                    // Caching happens in filter, before the check, so a message that arrives while
                    // no product is shown is still kept for the next explain event.
                    productInventoryModel = it
                    product != null
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    product?.let { p -> handleInventory(p, it) }
                }
        // 秒杀
        disposableOfFlashSaleInfo =
            routerViewModel.liveRoom.liveShowVM.observableOfFlashSaleCountChange
                .filter {
                    product != null
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val p = product ?: return@subscribe
                    // Only stock changes for the flash sale of the current product count; messages
                    // for other goods are ignored.
                    if (p.flashSaleInfo != null && p.flashSaleInfo.goodsId == it.goodsId) {
                        // 停止秒杀
                        if (it.stockCount == 0) {
                            RxUtils.dispose(disposableOfFlashSale)
                            binding.shopExplainFlashSaleTv.visibility = View.GONE
                            binding.shopExplainingTv.visibility = View.VISIBLE
                            binding.liveShowFlashSaleStockContainer.visibility = View.GONE
                            showExplainProductPrice(p)
                        } else {
                            // Otherwise the new count is shown and the badge is pulsed, scaling to
                            // 1.2 over 300 ms and back to 1 over 200 ms.
                            binding.liveShowFlashSaleStockTv.text = "x${it.stockCount}"
                            binding.liveShowFlashSaleStockTv.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300).withEndAction {
                                binding.liveShowFlashSaleStockTv.animate().scaleX(1f).scaleY(1f).setDuration(200)
                            }
                        }
                    }
                }
        // endregion
    }

    /**
     * Shows the flash-sale price and countdown when the product has an active flash sale, and
     * otherwise hides the flash-sale views and stops the countdown.
     */
    private fun handleFlashSale(product: LPLiveProductModel) {
        if (product.flashSaleInfo != null) {
            val diffTime = product.flashSaleInfo.expireTime
            // Seconds left until the flash sale's expiry time; the sale counts as running only
            // when the status is 1 and this is positive.
            val secondsBetweenCurrent = getSecondsBetweenCurrent(diffTime)
            if (product.flashSaleInfo.status == 1 && secondsBetweenCurrent > 0) {
                // 是否正在秒杀中
                if (product.flashSaleInfo.price <= 0) {
                    binding.shopExplainProductRealPrice.text = getString(R.string.bjy_base_show_shop_free)
                } else {
                    binding.shopExplainProductRealPrice.text =
                        String.format(
                            getString(R.string.bjy_base_sell_price_prefix), DecimalFormat("0.00").format(
                                product.flashSaleInfo.price.toDouble()
                            )
                        )
                }
                // While the sale runs, the discount price becomes the crossed-out comparison
                // price, formatted with two decimals; for example, 9.5 shows as 9.50.
                binding.shopExplainProductPrice.text =
                    String.format(
                        getString(R.string.bjy_base_sell_price_prefix), DecimalFormat("0.00").format(
                            product.discountPrice.toDouble()
                        )
                    )
                binding.shopExplainProductPrice.visibility = View.VISIBLE
                binding.shopExplainProductRealPrice.visibility = View.VISIBLE

                // The first value is shown at once, before the first tick, since interval waits
                // one second before it emits.
                binding.shopExplainFlashSaleTv.text = getDateFromSecond("HH:mm:ss", secondsBetweenCurrent)
                // The countdown and stock badge appear only while flash stock remains; with zero
                // stock the countdown still runs, but the label shows "explaining" instead.
                if (product.flashSaleInfo.stockCount > 0) {
                    binding.liveShowFlashSaleStockContainer.visibility = View.VISIBLE
                    binding.shopExplainFlashSaleTv.visibility = View.VISIBLE
                    binding.shopExplainingTv.visibility = View.GONE
                    binding.liveShowFlashSaleStockTv.text = "x${product.flashSaleInfo.stockCount}"
                } else {
                    binding.liveShowFlashSaleStockContainer.visibility = View.GONE
                    binding.shopExplainFlashSaleTv.visibility = View.GONE
                    binding.shopExplainingTv.visibility = View.VISIBLE
                }
                RxUtils.dispose(disposableOfFlashSale)
                // take limits the ticks to the seconds left; with 5 seconds left, ticks 0 to 4
                // show 4, 3, 2, 1 and 0, and tick 4 ends the sale and restores the normal price.
                disposableOfFlashSale = Observable.interval(1, TimeUnit.SECONDS)
                    .take(secondsBetweenCurrent)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        binding.shopExplainFlashSaleTv.text = getDateFromSecond("HH:mm:ss", secondsBetweenCurrent - 1 - it)
                        if (it == (secondsBetweenCurrent - 1)) {
                            RxUtils.dispose(disposableOfFlashSale)
                            binding.shopExplainFlashSaleTv.visibility = View.GONE
                            binding.shopExplainingTv.visibility = View.VISIBLE
                            binding.liveShowFlashSaleStockContainer.visibility = View.GONE
                            showExplainProductPrice(product)
                        }
                    }

                // For goods whose type is not 0, voucher and points pricing replaces the
                // flash-sale price text and hides the comparison price, in the same way as
                // showExplainProductPrice.
                if (product.goodType != 0) {
                    if (product.exchangeVoucherNumber > 0 && product.exchangeVoucherScore > 0) {
                        binding.shopExplainProductPrice.visibility = View.GONE
                        binding.shopExplainProductRealPrice.text = getString(R.string.bjy_base_product_exchange_coupon, product.exchangeVoucherNumber) + " + " +
                                getString(R.string.bjy_base_product_exchange_score, product.exchangeVoucherScore)
                    } else if (product.exchangeVoucherScore > 0) {
                        binding.shopExplainProductPrice.visibility = View.GONE
                        binding.shopExplainProductRealPrice.text = String.format(
                            getString(R.string.bjy_base_sell_price_prefix), DecimalFormat("0.00").format(
                                product.discountPrice.toDouble()
                            )
                        ) + " + " + getString(R.string.bjy_base_product_exchange_score, product.exchangeVoucherScore)
                    } else if (product.exchangeVoucherNumber > 0) {
                        binding.shopExplainProductPrice.visibility = View.GONE
                        binding.shopExplainProductRealPrice.text = String.format(
                            getString(R.string.bjy_base_sell_price_prefix), DecimalFormat("0.00").format(
                                product.discountPrice.toDouble()
                            )
                        ) + " + " + getString(R.string.bjy_base_product_exchange_coupon, product.exchangeVoucherNumber)
                    }
                }
            } else {
                // A flash sale that is not active or has already expired is treated as no flash
                // sale.
                RxUtils.dispose(disposableOfFlashSale)
                binding.shopExplainFlashSaleTv.visibility = View.GONE
                binding.shopExplainingTv.visibility = View.VISIBLE
                binding.liveShowFlashSaleStockContainer.visibility = View.GONE
            }
        } else {
            RxUtils.dispose(disposableOfFlashSale)
            binding.shopExplainFlashSaleTv.visibility = View.GONE
            binding.shopExplainingTv.visibility = View.VISIBLE
            binding.liveShowFlashSaleStockContainer.visibility = View.GONE
        }
    }

    /**
     * Merges a matching inventory message into the product, sets the sold-out state, and then
     * shows the stock, which falls in one of two ways over time.
     */
    private fun handleInventory(
        product: LPLiveProductModel,
        inventoryModel: LPLiveProductInventoryModel
    ) {
        var inventory = 0L
        // The message id is compared to the product id as a string; on a mismatch the product's
        // own stored fields are used unchanged.
        if (product.id == "${inventoryModel.id}") {
            product.beginTime = inventoryModel.beginTime
            product.isStopTask = inventoryModel.isStopTask
            product.cleaningSeconds = inventoryModel.cleaningSeconds
            product.duration = inventoryModel.duration
            product.reducePercent = inventoryModel.reducePercent
            product.virtualInventory = inventoryModel.virtualInventory
            product.isVirtualInventoryIsOpen = inventoryModel.virtualInventoryIsOpen()
        }

        // Both are enabled first, so that a product that was sold out earlier becomes clickable
        // again once stock returns.
        binding.shopExplainProductContainer.isEnabled = true
        binding.shopExplainProductBuyBtn.isEnabled = true
        // With virtual inventory on, zero stock shows the sold-out badge, disables the card and
        // buy button, and stops any depletion ticker.
        if (product.isVirtualInventoryIsOpen) {
            if (product.virtualInventory == 0L) {
                binding.liveShowSoldStockContainer.visibility = View.GONE
                binding.liveShowSoldOutContainer.visibility = View.VISIBLE
                binding.shopExplainProductContainer.isEnabled = false
                binding.shopExplainProductBuyBtn.isEnabled = false
                disposableOfInventory?.dispose()
            } else {
                binding.liveShowSoldStockContainer.visibility = View.VISIBLE
                binding.liveShowSoldOutContainer.visibility = View.GONE
            }
        } else {
            // Without virtual inventory, no stock badge is shown and any ticker is stopped.
            disposableOfInventory?.dispose()
            binding.liveShowSoldStockContainer.visibility = View.GONE
            binding.liveShowSoldOutContainer.visibility = View.GONE
        }
        // Percentage mode: over the duration, the stock falls linearly by reducePercent of the
        // virtual inventory; for example, 1000 units with 30 percent over 600 s show 850 after 300
        // s and 700 once the period is over.
        if (!product.isStopTask && product.duration > 0 && product.reducePercent > 0) {
            val diffTime = product.beginTime + product.duration
            val systemDifferTime = diffTime - System.currentTimeMillis() / 1000
            // Once the period is over, the final count is shown without starting a ticker.
            if (systemDifferTime < 0) {
                // 直接是最后产品
                inventory = (product.virtualInventory.toFloat() * (100 - product.reducePercent) / 100).toLong()
                binding.liveShowSoldStockTv.text = "x$inventory"
            } else {
                inventory =
                    (product.virtualInventory - product.virtualInventory * product.reducePercent / 100 / product.duration * (System.currentTimeMillis() / 1000 - product.beginTime)).roundToLong()
                binding.liveShowSoldStockTv.text = "x$inventory"

                disposableOfInventory?.dispose()
                // Ticks until the end of the period and recomputes the count from the wall clock,
                // not from the tick index, so a late tick does not lose time; the badge is pulsed
                // only when the shown number changes.
                disposableOfInventory = Observable.interval(1, TimeUnit.SECONDS)
                    .take(systemDifferTime)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        val temp = inventory
                        inventory =
                            (product.virtualInventory - product.virtualInventory * product.reducePercent / 100 / product.duration * (System.currentTimeMillis() / 1000 - product.beginTime)).roundToLong()
                        if (inventory != temp) {
                            binding.liveShowSoldStockTv.text = "x${inventory}"
                            binding.liveShowSoldStockTv.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300).withEndAction {
                                binding.liveShowSoldStockTv.animate().scaleX(1f).scaleY(1f).setDuration(200)
                            }
                        }
                    }
            }
        } else if (!product.isStopTask && product.cleaningSeconds > 0) {
            // 清空方式
            val diffTime = product.beginTime + product.cleaningSeconds
            val systemDifferTime = diffTime - System.currentTimeMillis() / 1000
            if (systemDifferTime < 0) {
                inventory = 0
                binding.liveShowSoldStockTv.text = "x$inventory"
            } else {
                // The elapsed time is multiplied before it is divided, so the number goes down
                // smoothly rather than in large steps.
                inventory = product.virtualInventory - (System.currentTimeMillis() / 1000 - product.beginTime) * product.virtualInventory / product.cleaningSeconds
                binding.liveShowSoldStockTv.text = "x${inventory}"

                disposableOfInventory?.dispose()
                disposableOfInventory = Observable.interval(1, TimeUnit.SECONDS)
                    .take(systemDifferTime)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        val temp = inventory
                        inventory = product.virtualInventory - (System.currentTimeMillis() / 1000 - product.beginTime) * product.virtualInventory / product.cleaningSeconds
                        if (inventory != temp) {
                            binding.liveShowSoldStockTv.text = "x${inventory}"
                            binding.liveShowSoldStockTv.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300).withEndAction {
                                binding.liveShowSoldStockTv.animate().scaleX(1f).scaleY(1f).setDuration(200)
                            }
                        }
                    }
            }
        } else {
            // A stopped task, or a product with neither mode set, leaves the last stock text and
            // stops the ticker.
            disposableOfInventory?.dispose()
        }
    }

    /**
     * Binds the card to a new product: click handling, name, image and prices.
     */
    private fun initProduct(product: LPLiveProductModel) {
        this.product = product
        // A click goes to the host app's product callback when one is registered, and otherwise
        // opens the product's buy URL in the built-in web view.
        requireView().findViewById<ConstraintLayout>(com.baijiayun.liveuibase.R.id.shop_explain_product_container).setOnClickListener {
            if (CallbackManager.getInstance().shopProductCallback != null) {
                CallbackManager.getInstance().shopProductCallback?.onExplainProduct(
                    getContextReference(), product
                )
            } else {
                openProductDetail(product.buyUrl)
            }
        }
        requireView().findViewById<TextView>(R.id.shop_explain_product_name).text = product.name

        // asBitmap loads the image as a still picture into the rounded icon view; Glide ties the
        // request to this fragment's lifecycle.
        Glide.with(this)
            .asBitmap()
            .load(product.imgUrl)
            .into(requireView().findViewById<RadiusImageView>(com.baijiayun.liveuibase.R.id.shop_explain_product_icon))
        // Price text is set last, because it depends on the config and user checks done in
        // showExplainProductPrice.
        showExplainProductPrice(product)
    }

    /**
     * Writes the normal, non-flash-sale price state; it is called on bind, on repeated explain
     * events and whenever a flash sale ends.
     */
    private fun showExplainProductPrice(product: LPLiveProductModel) {
        // Guards the use of context below; with no context, the price texts keep their previous
        // values.
        if (context != null) {
            if (product.discountPrice <= 0) {
                requireView().findViewById<TextView>(R.id.shop_explain_product_real_price).text = "免费"
            } else {
                requireView().findViewById<TextView>(R.id.shop_explain_product_real_price).text = String.format(
                    context!!.getString(com.baijiayun.liveuibase.R.string.bjy_base_sell_price_prefix),
                    DecimalFormat("0.00").format(product.discountPrice.toDouble())
                )
            }
            requireView().findViewById<TextView>(R.id.shop_explain_product_price).text =
                DecimalFormat("0.00").format(product.price.toDouble()).toString()
        }
        // An empty button text from the partner config hides the buy button; a non-empty one shows
        // it with that text, removes the price container's background and recolors both prices.
        if (TextUtils.isEmpty(routerViewModel.liveRoom.partnerConfig.productSpeakBtnText)) {
            requireView().findViewById<TextView>(R.id.shop_explain_product_buy_btn).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.shop_explain_product_buy_btn).text =
                routerViewModel.liveRoom.partnerConfig.productSpeakBtnText
            requireView().findViewById<TextView>(R.id.shop_explain_product_buy_btn).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_price_container).background = null
            requireView().findViewById<TextView>(R.id.shop_explain_product_real_price).setTextColor(Color.parseColor("#FFF73D62"))
            requireView().findViewById<TextView>(R.id.shop_explain_product_price).setTextColor(Color.parseColor("#66FE2C55"))
        }

        // For students, the price container follows the room's price-visible flag; for other roles
        // it is left as it is.
        if (routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Student) {
            requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_price_container).visibility = if (routerViewModel.liveRoom.liveShowVM.isProductPriceVisible) View.VISIBLE else View.GONE
        }

        // 是否展示原价
        requireView().findViewById<TextView>(R.id.shop_explain_product_price).visibility = if (product.isDiscountPriceHide) View.GONE else View.VISIBLE

        // 价格
        if (product.goodType != 0) {
            if (product.exchangeVoucherNumber > 0 && product.exchangeVoucherScore > 0) {
                requireView().findViewById<TextView>(R.id.shop_explain_product_price).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.shop_explain_product_real_price).text = getString(R.string.bjy_base_product_exchange_coupon, product.exchangeVoucherNumber) + " + " +
                        getString(R.string.bjy_base_product_exchange_score, product.exchangeVoucherScore)
            } else if (product.exchangeVoucherScore > 0) {
                requireView().findViewById<TextView>(R.id.shop_explain_product_real_price).text = String.format(
                    getString(R.string.bjy_base_sell_price_prefix), DecimalFormat("0.00").format(
                        product.discountPrice.toDouble()
                    )
                ) + " + " + getString(R.string.bjy_base_product_exchange_score, product.exchangeVoucherScore)
            } else if (product.exchangeVoucherNumber > 0) {
                requireView().findViewById<TextView>(R.id.shop_explain_product_real_price).text = String.format(
                    getString(R.string.bjy_base_sell_price_prefix), DecimalFormat("0.00").format(
                        product.discountPrice.toDouble()
                    )
                ) + " + " + getString(R.string.bjy_base_product_exchange_coupon, product.exchangeVoucherNumber)
            }
        }
    }

    /**
     * Shows the large centered card and starts a 15-second countdown that shrinks it into the
     * small card.
     */
    private fun showExplainProductBig() {
        isShowSmallWindow = false
        RxUtils.dispose(disposableOfTimer)
        // An initial delay of 0 shows "15s" at once; the label counts down to 0, and at tick 15
        // the timer stops and the card shrinks. Tapping the close area shrinks it sooner.
        disposableOfTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                requireView().findViewById<TextView>(R.id.shop_explain_time).text = "${15 - it}s后 关闭"
                if (it == 15L) {
                    // 15s
                    RxUtils.dispose(disposableOfTimer)
                    showExplainProductSmall()
                }
            }
        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_close_container).setOnClickListener {
            RxUtils.dispose(disposableOfTimer)
            showExplainProductSmall()
        }
        requireView().findViewById<AppCompatImageView>(R.id.shop_explain_close_small).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_close_container).visibility = View.VISIBLE
        // 0 is ConstraintLayout's parent id, so the card is constrained to all four sides of the
        // parent and centered, with 35 dp side margins; the size of 0 lets the constraints and
        // ratio decide it.
        val layoutParams = ConstraintLayout.LayoutParams(0, 0)
        layoutParams.startToStart = 0
        layoutParams.endToEnd = 0
        layoutParams.topToTop = 0
        layoutParams.bottomToBottom = 0
        layoutParams.setMarginStart(35f.dp.toInt())
        layoutParams.setMarginEnd(35f.dp.toInt())
        // In live-show mode, not EE, the width is 60 percent of the screen height, and the "h"
        // ratio sets the height from that width; otherwise the margins fix the width and the other
        // ratio sets the height.
        if (routerViewModel.isSupportLiveShow && !routerViewModel.isLiveEE) {
            layoutParams.width = (DisplayUtils.getScreenHeightPixels(context!!) * 0.6).toInt()
            layoutParams.dimensionRatio = "h,1:1.15"
        } else {
            layoutParams.dimensionRatio = "h, 296 : 319.47"
        }
        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_container).layoutParams = layoutParams

        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_container).visibility = View.VISIBLE
        // The large card uses a 15 dp corner radius, and the icon's top corners match it;
        // invalidate redraws the icon with the new radii.
        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_container).background =
            DrawableBuilder().rectangle().solidColor(ContextCompat.getColor(context!!, R.color.base_white)).cornerRadius(15.dp).build()
        requireView().findViewById<RadiusImageView>(R.id.shop_explain_product_icon).setLeftTopRadius(15.dp)
        requireView().findViewById<RadiusImageView>(R.id.shop_explain_product_icon).setRightTopRadius(15.dp)
        requireView().findViewById<RadiusImageView>(R.id.shop_explain_product_icon).invalidate()
    }

    /**
     * Shows the small card in the bottom-end corner; its close button only hides the container, so
     * product stays set and later updates still go to it.
     */
    private fun showExplainProductSmall() {
        isShowSmallWindow = true
        requireView().findViewById<AppCompatImageView>(R.id.shop_explain_close_small).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.shop_explain_close_small).setOnClickListener {
            requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_container).visibility = View.GONE
        }
        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_close_container).visibility = View.GONE
        val layoutParams = ConstraintLayout.LayoutParams(122.dp.toInt(), 0)
        layoutParams.endToEnd = 0
        layoutParams.bottomToBottom = 0
        // In live-show mode, not EE, the size is fixed; the end margin is wider when not in full
        // screen, so that the card clears the main video column.
        if (routerViewModel.isSupportLiveShow && !routerViewModel.isLiveEE) {
            layoutParams.width = 124.dp.toInt()
            layoutParams.height = 154.dp.toInt()
            layoutParams.bottomMargin = 54.dp.toInt()
            // switch2FullScreen holds a pair whose first value is true in full-screen mode.
            val value = routerViewModel.switch2FullScreen.value as Pair<Boolean, Switchable>?
            if (value != null && value.first) {
                layoutParams.setMarginEnd(60.dp.toInt())
            } else {
                layoutParams.setMarginEnd(60.dp.toInt() + context!!.resources.getDimensionPixelSize(R.dimen.bjy_base_main_video_width))
            }
        } else {
            // Otherwise the height comes from the width through a ratio, made taller when a buy
            // button is shown.
            layoutParams.dimensionRatio = if (TextUtils.isEmpty(routerViewModel.liveRoom.partnerConfig.productSpeakBtnText)) "h, 14 : 18" else "h, 14 : 20"
            layoutParams.setMarginEnd(8.dp.toInt())
            layoutParams.bottomMargin = 83.dp.toInt()
        }
        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_container).layoutParams = layoutParams
        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_container).visibility = View.VISIBLE
        // The small card uses a 4 dp corner radius, and the icon's top corners match it.
        requireView().findViewById<ConstraintLayout>(R.id.shop_explain_product_container).background =
            DrawableBuilder().rectangle().solidColor(ContextCompat.getColor(context!!, R.color.base_white)).cornerRadius(4.dp).build()
        requireView().findViewById<RadiusImageView>(R.id.shop_explain_product_icon).setLeftTopRadius(4.dp)
        requireView().findViewById<RadiusImageView>(R.id.shop_explain_product_icon).setRightTopRadius(4.dp)
        requireView().findViewById<RadiusImageView>(R.id.shop_explain_product_icon).invalidate()
    }

    /**
     * Loads the URL into the embedded web view and shows it; the web view's option callback hides
     * it again.
     */
    private fun openProductDetail(url: String) {
        requireView().findViewById<ControllerWebView>(R.id.shop_explain_product_detail_webview).setOnOptListener {
            requireView().findViewById<ControllerWebView>(R.id.shop_explain_product_detail_webview).visibility = View.GONE
        }
        requireView().findViewById<ControllerWebView>(R.id.shop_explain_product_detail_webview).resetUrl(url)
        requireView().findViewById<ControllerWebView>(R.id.shop_explain_product_detail_webview).visibility = View.VISIBLE
    }

    companion object {
        /**
         * Factory with no arguments; every setup happens later, in init and through the router
         * view model.
         */
        fun newInstance(): ShopExplainFragment {
            return ShopExplainFragment()
        }
    }
}
