/*
 * Shows a live room's shop products in a RecyclerView and picks one of four row layouts from the
 * sorting flag, the viewer's role and each product's shelf state. onCreateViewHolder sets up the
 * parts of a row that depend only on its view type. onBindViewHolder fills in the name, order,
 * price, sold count and image, runs inventory and flash-sale handling, and last wires the click
 * actions for that type to the callback or to the room's liveShowVM. Per-second RxJava tickers
 * animate falling virtual stock and count down a flash sale; they are tracked in disposeMap,
 * holderTickers and disposableOfFlashSale and disposed when the adapter is detached. Sold-count
 * and inventory pushes are cached so setData can apply them to a newly supplied list.
 */
package com.baijiayun.liveuibase.liveshow.shop

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.getDateFromSecond
import com.baijiayun.bjyutils.getSecondsBetweenCurrent
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.toast.ToastCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPLiveProductInventoryModel
import com.baijiayun.livecore.models.LPLiveProductModel
import com.baijiayun.liveuibase.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeUnit

import kotlin.math.roundToLong

/**
 * isSorting puts every row into the drag-sort layout whatever the role. isMultiClass paints each
 * row with the theme's window background colour. context supplies strings, colours and the Glide
 * request for every row.
 */
class ProductAdapter(
    val context: Context,
    val liveRoom: LiveRoom,
    private val isSorting: Boolean,
    val callback: ProductCallback,
    private val isMultiClass: Boolean
) : RecyclerView.Adapter<ProductAdapter.ViewHolder>() {

    /**
     * Set only through setData. The adapter keeps the caller's list instance and changes it in
     * place: itemMove, topFirst and downLast reorder it, and the update methods change its
     * elements. The sort buttons cast it to ArrayList, so in sorting mode the supplied list must
     * really be one or the cast throws.
     */
    var productList: List<LPLiveProductModel>? = null
        private set
    /**
     * Last sold-count push received. It is kept even when no list is loaded yet so that setData
     * can apply it again.
     */
    private var productModel: LPLiveProductModel? = null
    /**
     * Last inventory push received. setData replays it on each new list, in the same way as
     * productModel.
     */
    private var productInventoryModel: LPLiveProductInventoryModel? = null

    /**
     * A single flash-sale countdown shared by all rows. Starting a countdown disposes the previous
     * one, so at most one row counts down at a time.
     */
    private var disposableOfFlashSale: Disposable? = null

    /**
     * Stock ticker for each product, keyed by product id. Binding the same product again, in any
     * holder, disposes its old ticker before a new one is stored.
     */
    private val disposeMap = HashMap<String, Disposable?>()

    /**
     * The holder that last started the flash-sale countdown. A holder rebound to a product without
     * a flash sale stops the countdown only if it is this holder.
     */
    private var flashSaleHolder: ViewHolder? = null

    /**
     * Stock ticker for each holder. handleInventory removes and disposes it first, so a recycled
     * row stops updating the stock of the product it showed before.
     */
    private val holderTickers = HashMap<ViewHolder, Disposable>()

    /**
     * A holder's view type never changes, so the layout that depends on the type is set once here.
     * Everything that depends on the product is done in onBindViewHolder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.bjy_base_show_item_product, viewGroup, false)
        val viewHolder = ViewHolder(itemView)
        if (isMultiClass) {
            viewHolder.container.background = DrawableBuilder()
                .solidColor(
                    ThemeDataUtil.getColorFromThemeConfigByAttrId(
                        viewHolder.container.context,
                        R.attr.base_theme_window_bg_color
                    )
                )
                .build()
        }
        when (viewType) {
            ON_SALE -> {
                viewHolder.optContainer.visibility = View.VISIBLE
                viewHolder.tvBuy.visibility = View.GONE
                viewHolder.tvProductExplain.visibility = View.VISIBLE
                viewHolder.tvDragTip.visibility = View.GONE
                viewHolder.tvChangeShelfStateOrTop.text = context.getString(R.string.bjy_base_show_shop_turn_to_not_on_sale)
                viewHolder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(context, R.color.base_white))
                viewHolder.tvChangeShelfStateOrTop.setBackgroundResource(R.drawable.live_sell_go2opt_bg)
                viewHolder.tvDetailOrDown.text = context.getString(R.string.bjy_base_show_shop_turn_to_detail)
            }
            // Student rows hide the whole operator bar and show only the buy button. Other views
            // keep their state from the layout.
            ON_SALE_STUDENT -> {
                viewHolder.optContainer.visibility = View.GONE
                viewHolder.tvBuy.visibility = View.VISIBLE
            }
            // Off-shelf products hide the explain button, because bindOnSale is the only place
            // that wires explaining.
            NO_SHELF -> {
                viewHolder.optContainer.visibility = View.VISIBLE
                viewHolder.tvBuy.visibility = View.GONE
                viewHolder.tvProductExplain.visibility = View.GONE
                viewHolder.tvDragTip.visibility = View.GONE
                viewHolder.tvChangeShelfStateOrTop.text = context.getString(R.string.bjy_base_show_shop_turn_to_on_sale)
                viewHolder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(context, R.color.base_white))
                viewHolder.tvChangeShelfStateOrTop.setBackgroundResource(R.drawable.bjy_show_bg_enable_on_sale)
                viewHolder.tvChangeShelfStateOrTop.isEnabled = true
                viewHolder.tvDetailOrDown.text = context.getString(R.string.bjy_base_show_shop_turn_to_detail)
            }
            // Sort mode reuses the two operator buttons as move-to-top and move-to-bottom.
            // bindSortDrag wires them to topFirst and downLast.
            SORT_DRAG -> {
                viewHolder.optContainer.visibility = View.VISIBLE
                viewHolder.tvBuy.visibility = View.GONE
                viewHolder.tvProductExplain.visibility = View.GONE
                viewHolder.tvDragTip.visibility = View.VISIBLE
                viewHolder.tvChangeShelfStateOrTop.text = context.getString(R.string.bjy_base_show_shop_sort_top)
                viewHolder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(context, R.color.base_white))
                viewHolder.tvChangeShelfStateOrTop.setBackgroundResource(R.drawable.live_sell_go2opt_bg)
                viewHolder.tvDetailOrDown.text = context.getString(R.string.bjy_base_show_shop_sort_bottom)
            }
        }
        return viewHolder
    }

    /**
     * Sorting takes precedence over role. A teacher or assistant then sees ON_SALE only when
     * isOnShelf is true, so a null list or a null flag gives NO_SHELF. Every other user gets
     * ON_SALE_STUDENT.
     */
    override fun getItemViewType(position: Int): Int {
        var returnType: Int
        returnType = if (isSorting) {
            SORT_DRAG
        } else if (liveRoom.isTeacherOrAssistant) {
            if (productList?.get(position)?.isOnShelf == true) {
                ON_SALE
            } else {
                NO_SHELF
            }
        } else {
            ON_SALE_STUDENT
        }
        return returnType
    }

    /**
     * goodType 0 takes the cash path and any other value takes the voucher or score path.
     * tvProductPrice is struck through (see the ViewHolder init) and holds the original price,
     * while tvRealPrice holds the price actually charged. The visibility of the two cash views is
     * changed here only for students; for other roles it stays as it was.
     */
    fun showProductPrice(viewHolder: ViewHolder, product: LPLiveProductModel) {
        if (product.goodType == 0) {
            viewHolder.tvProductPriceScore.visibility = View.GONE
            if (liveRoom.currentUser.type == LPConstants.LPUserType.Student) {
                // Students see no cash prices when liveShowVM turns them off. When
                // isDiscountPriceHide is set they see only the charged price, without the
                // struck-through original.
                if (liveRoom.liveShowVM.isProductPriceVisible) {
                    viewHolder.tvProductPrice.visibility = View.VISIBLE
                    viewHolder.tvRealPrice.visibility = View.VISIBLE
                    if (product.isDiscountPriceHide) {
                        viewHolder.tvProductPrice.visibility = View.GONE
                    }
                } else {
                    viewHolder.tvProductPrice.visibility = View.GONE
                    viewHolder.tvRealPrice.visibility = View.GONE
                }
            }
            // A discount price of zero or less shows the "free" string. Otherwise
            // DecimalFormat("0.00") always gives two decimals: 19.9 becomes 19.90 and 5 becomes
            // 5.00, placed into the price-prefix format.
            if (product.discountPrice <= 0) {
                viewHolder.tvRealPrice.text = context.getString(R.string.bjy_base_show_shop_free)
            } else {
                viewHolder.tvRealPrice.text = String.format(
                    context.getString(R.string.bjy_base_sell_price_prefix),
                    DecimalFormat("0.00").format(product.discountPrice)
                )
            }
            viewHolder.tvProductPrice.text = String.format(
                context.getString(R.string.bjy_base_sell_price_prefix),
                DecimalFormat("0.00").format(product.price)
            )
        } else {
            // The original price becomes INVISIBLE rather than GONE, so it still holds its space
            // while the score view is shown beside the real price.
            viewHolder.tvProductPrice.visibility = View.INVISIBLE
            viewHolder.tvRealPrice.visibility = View.VISIBLE
            viewHolder.tvProductPriceScore.visibility = View.VISIBLE
            // With neither a voucher count nor a score, the product falls back to the cash
            // display, exactly as for goodType 0.
            if (product.exchangeVoucherNumber <= 0 && product.exchangeVoucherScore <= 0) {
                viewHolder.tvProductPriceScore.visibility = View.GONE
                if (liveRoom.currentUser.type == LPConstants.LPUserType.Student) {
                    if (liveRoom.liveShowVM.isProductPriceVisible) {
                        viewHolder.tvProductPrice.visibility = View.VISIBLE
                        viewHolder.tvRealPrice.visibility = View.VISIBLE
                        if (product.isDiscountPriceHide) {
                            viewHolder.tvProductPrice.visibility = View.GONE
                        }
                    } else {
                        viewHolder.tvProductPrice.visibility = View.GONE
                        viewHolder.tvRealPrice.visibility = View.GONE
                    }
                }
                if (product.discountPrice <= 0) {
                    viewHolder.tvRealPrice.text = context.getString(R.string.bjy_base_show_shop_free)
                } else {
                    viewHolder.tvRealPrice.text = String.format(
                        context.getString(R.string.bjy_base_sell_price_prefix),
                        DecimalFormat("0.00").format(product.discountPrice)
                    )
                }
                viewHolder.tvProductPrice.text = String.format(
                    context.getString(R.string.bjy_base_sell_price_prefix),
                    DecimalFormat("0.00").format(product.price)
                )

            } else if (product.exchangeVoucherNumber <= 0) {
                if (product.discountPrice <= 0) {
                    viewHolder.tvRealPrice.text = ""
                    viewHolder.tvProductPriceScore.text = context.getString(R.string.bjy_base_product_exchange_score, product.exchangeVoucherScore)
                } else {
                    viewHolder.tvRealPrice.text = String.format(
                        context.getString(R.string.bjy_base_sell_price_prefix),
                        DecimalFormat("0.00").format(product.discountPrice)
                    )
                    viewHolder.tvProductPriceScore.text = "+ " + context.getString(R.string.bjy_base_product_exchange_score, product.exchangeVoucherScore)
                }
            } else if (product.exchangeVoucherScore <= 0) {
                if (product.discountPrice <= 0) {
                    viewHolder.tvRealPrice.text = ""
                    viewHolder.tvProductPriceScore.text = context.getString(R.string.bjy_base_product_exchange_coupon, product.exchangeVoucherNumber)
                } else {
                    viewHolder.tvRealPrice.text = String.format(
                        context.getString(R.string.bjy_base_sell_price_prefix),
                        DecimalFormat("0.00").format(product.discountPrice)
                    )
                    viewHolder.tvProductPriceScore.text = "+ " + context.getString(R.string.bjy_base_product_exchange_coupon, product.exchangeVoucherNumber)
                }
            } else {
                viewHolder.tvRealPrice.text = context.getString(R.string.bjy_base_product_exchange_coupon, product.exchangeVoucherNumber)
                viewHolder.tvProductPriceScore.text = "+ " + context.getString(R.string.bjy_base_product_exchange_score, product.exchangeVoucherScore)
            }
        }
    }

    /**
     * productList is non-null here because getItemCount is zero without a list. showProductPrice
     * must run before handleFlashSale, because an active flash sale overwrites the price texts it
     * sets. The role-specific click wiring comes last.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val product = productList!![position]
        viewHolder.tvProductName.text = product.name
        viewHolder.tvOrder.text = initOrder(product.serialNumber)
        showProductPrice(viewHolder, product)

        // Marks the product whose id matches the one liveShowVM is currently explaining.
        if (product.id == liveRoom.liveShowVM.explainProduct.id) {
            viewHolder.tvExplainLabel.visibility = View.VISIBLE
            viewHolder.explainLayer.visibility = View.VISIBLE
        } else {
            viewHolder.tvExplainLabel.visibility = View.GONE
            viewHolder.explainLayer.visibility = View.GONE
        }

        // For ROOM_SALE_COUNT the figure is room sales plus virtual sales, otherwise total sales
        // plus virtual sales. For example, a room count of 3 and a virtual count of 10 show 13.
        if (product.showSold) {
            val roomSold: Int = if (product.soldCountType === LPConstants.LiveSoldCountType.ROOM_SALE_COUNT) {
                product.roomSaleCount + product.virtualSaleCount
            } else {
                product.totalSaleCount + product.virtualSaleCount
            }
            viewHolder.tvProductSellCount.visibility = View.VISIBLE
            viewHolder.tvProductSellCount.text = viewHolder.tvProductSellCount.context.getString(R.string.bjy_base_sold_count, roomSold)
        } else {
            viewHolder.tvProductSellCount.visibility = View.GONE
        }

        val url = product.imgUrl
        // The cover is centre-cropped and then given 4dp rounded corners. The placeholder shows
        // until the bitmap arrives.
        val options = RequestOptions.bitmapTransform(
            MultiTransformation(
                CenterCrop(), RoundedCorners(
                    getDp(
                        4
                    )
                )
            )
        ).placeholder(R.drawable.live_show_ic_empty_sell_list)
        Glide.with(context)
            .asBitmap()
            .load(url)
            .apply(options)
            .into(viewHolder.ivIcon)

        handleInventory(viewHolder, product)
        handleFlashSale(viewHolder, product)
        // Listeners are set again on every bind so that each lambda captures the product now shown
        // in the recycled holder.
        when (viewHolder.itemViewType) {
            ON_SALE -> bindOnSale(viewHolder, product)
            ON_SALE_STUDENT -> viewHolder.tvBuy.setOnClickListener { callback.onOpenBrowserToBuy(product) }
            NO_SHELF -> {
                // Putting a product on shelf sends the request to liveShowVM and also tells the
                // callback right away, without waiting for a reply.
                viewHolder.tvChangeShelfStateOrTop.setOnClickListener {
                    liveRoom.liveShowVM.requestChangeSaleState(product.id, true)
                    callback.onProductShelfStateChanged(product, true)
                }
                viewHolder.tvDetailOrDown.setOnClickListener { callback.onOpenProductDetail(product) }
            }
            SORT_DRAG -> bindSortDrag(viewHolder)
        }
    }

    /**
     * A flash sale is shown only when its status is 1 and getSecondsBetweenCurrent reports seconds
     * left before expireTime. While it is active, the flash price becomes the charged price and
     * discountPrice moves to the struck-through slot. For example, a discount of 99 with a flash
     * price of 49 shows 49.00 and a struck-through 99.00.
     */
    private fun handleFlashSale(viewHolder: ViewHolder, product: LPLiveProductModel) {
        if (product.flashSaleInfo != null) {
            val expireTime = product.flashSaleInfo.expireTime
            val flashDuration = getSecondsBetweenCurrent(expireTime)
            if (product.flashSaleInfo.status == 1 && flashDuration > 0) {
                viewHolder.flashSaleTv.visibility = View.VISIBLE
                // On the cash path both price views are made visible whatever the role, which
                // overrides the student hiding from showProductPrice.
                if (product.goodType == 0) {
                    if (product.flashSaleInfo.price <= 0) {
                        viewHolder.tvRealPrice.text = context.getString(R.string.bjy_base_show_shop_free)
                    } else {
                        viewHolder.tvRealPrice.text = String.format(
                            context.getString(R.string.bjy_base_sell_price_prefix),
                            DecimalFormat("0.00").format(product.flashSaleInfo.price)
                        )
                    }
                    viewHolder.tvProductPrice.text = String.format(
                        context.getString(R.string.bjy_base_sell_price_prefix),
                        DecimalFormat("0.00").format(product.discountPrice)
                    )
                    viewHolder.tvProductPrice.visibility = View.VISIBLE
                    viewHolder.tvRealPrice.visibility = View.VISIBLE
                    viewHolder.tvProductPriceScore.visibility = View.GONE
                } else {
                    viewHolder.tvProductPrice.visibility = View.INVISIBLE
                    viewHolder.tvRealPrice.visibility = View.VISIBLE
                    viewHolder.tvProductPriceScore.visibility = View.VISIBLE
                    if (product.exchangeVoucherNumber <= 0 && product.exchangeVoucherScore <= 0) {
                        if (product.flashSaleInfo.price <= 0) {
                            viewHolder.tvRealPrice.text = context.getString(R.string.bjy_base_show_shop_free)
                        } else {
                            viewHolder.tvRealPrice.text = String.format(
                                context.getString(R.string.bjy_base_sell_price_prefix),
                                DecimalFormat("0.00").format(product.flashSaleInfo.price)
                            )
                        }
                        viewHolder.tvProductPrice.text = String.format(
                            context.getString(R.string.bjy_base_sell_price_prefix),
                            DecimalFormat("0.00").format(product.discountPrice)
                        )
                        viewHolder.tvProductPrice.visibility = View.VISIBLE
                        viewHolder.tvRealPrice.visibility = View.VISIBLE
                        viewHolder.tvProductPriceScore.visibility = View.GONE
                    } else if (product.exchangeVoucherNumber <= 0) {
                        if (product.flashSaleInfo.price <= 0) {
                            viewHolder.tvRealPrice.text = ""
                            viewHolder.tvProductPriceScore.text =
                                context.getString(R.string.bjy_base_product_exchange_score, product.exchangeVoucherScore)
                        } else {
                            viewHolder.tvRealPrice.text = String.format(
                                context.getString(R.string.bjy_base_sell_price_prefix),
                                DecimalFormat("0.00").format(product.flashSaleInfo.price)
                            )
                            viewHolder.tvProductPriceScore.text =
                                "+ " + context.getString(R.string.bjy_base_product_exchange_score, product.exchangeVoucherScore)
                        }
                    } else if (product.exchangeVoucherScore <= 0) {
                        if (product.flashSaleInfo.price <= 0) {
                            viewHolder.tvRealPrice.text = ""
                            viewHolder.tvProductPriceScore.text =
                                context.getString(R.string.bjy_base_product_exchange_coupon, product.exchangeVoucherNumber)
                        } else {
                            viewHolder.tvRealPrice.text = String.format(
                                context.getString(R.string.bjy_base_sell_price_prefix),
                                DecimalFormat("0.00").format(product.flashSaleInfo.price)
                            )
                            viewHolder.tvProductPriceScore.text =
                                "+ " + context.getString(R.string.bjy_base_product_exchange_coupon, product.exchangeVoucherNumber)
                        }
                    } else {
                        viewHolder.tvRealPrice.text = context.getString(R.string.bjy_base_product_exchange_coupon, product.exchangeVoucherNumber)
                        viewHolder.tvProductPriceScore.text = "+ " + context.getString(R.string.bjy_base_product_exchange_score, product.exchangeVoucherScore)
                    }
                }
                // The first countdown value is shown at once, before the first tick one second
                // later.
                viewHolder.flashSaleTv.text =
                    getDateFromSecond("HH:mm:ss", flashDuration)
                // The countdown runs only while flash stock remains. interval emits 0, 1, 2 and so
                // on, and take(flashDuration) stops it after flashDuration ticks. With 5 seconds
                // left the text reads 5 and then 4, 3, 2, 1, 0. On tick 4 the flash views hide and
                // showProductPrice puts back the regular prices.
                if (product.flashSaleInfo.stockCount > 0) {
                    // The field is shared, so starting this row's countdown stops any countdown
                    // running for another row.
                    RxUtils.dispose(disposableOfFlashSale)
                    disposableOfFlashSale = Observable.interval(1, TimeUnit.SECONDS)
                        .take((flashDuration).toLong())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            viewHolder.flashSaleTv.text =
                                getDateFromSecond("HH:mm:ss", flashDuration - 1 - it)
                            if (it == flashDuration - 1L) {
                                RxUtils.dispose(disposableOfFlashSale)
                                viewHolder.flashSaleTv.visibility = View.GONE
                                viewHolder.flashSaleStockContainer.visibility = View.GONE
                                showProductPrice(viewHolder, product)
                            }
                        }
                    flashSaleHolder = viewHolder
                    viewHolder.flashSaleStockContainer.visibility = View.VISIBLE
                    // Flash stock badge, for example x12.
                    viewHolder.flashSaleStockTv.text = "x" + product.flashSaleInfo.stockCount
                } else {
                    RxUtils.dispose(disposableOfFlashSale)
                    viewHolder.flashSaleTv.visibility = View.GONE
                    viewHolder.flashSaleStockContainer.visibility = View.GONE
                    showProductPrice(viewHolder, product)
                }
            } else {
                RxUtils.dispose(disposableOfFlashSale)
                viewHolder.flashSaleTv.visibility = View.GONE
                viewHolder.flashSaleStockContainer.visibility = View.GONE
            }
        } else {
            // Only the owning holder may stop the shared countdown, so rebinding an unrelated row
            // leaves another row's countdown running.
            if (flashSaleHolder === viewHolder) {
                RxUtils.dispose(disposableOfFlashSale)
            }
            viewHolder.flashSaleTv.visibility = View.GONE
            viewHolder.flashSaleStockContainer.visibility = View.GONE
        }
    }

    /**
     * The holder's previous ticker is stopped first and buying is enabled again, so no state
     * carries over from a recycled row. Virtual inventory decides whether a stock badge or a
     * sold-out overlay is shown, and a stock of 0 also disables buying. A decay task, unless it is
     * stopped, then lowers the displayed stock over time.
     */
    private fun handleInventory(viewHolder: ViewHolder, product: LPLiveProductModel) {
        holderTickers.remove(viewHolder)?.dispose()
        viewHolder.tvBuy.isEnabled = true
        if (product.isVirtualInventoryIsOpen) {
            if (product.virtualInventory == 0L) {
                viewHolder.stockContainer.visibility = View.GONE
                viewHolder.soldOutContainer.visibility = View.VISIBLE
                viewHolder.tvBuy.isEnabled = false
                disposeMap[product.id]?.dispose()
            } else {
                viewHolder.stockContainer.visibility = View.VISIBLE
                viewHolder.soldOutContainer.visibility = View.GONE
                viewHolder.stockTv.text = "x" + product.virtualInventory
            }
        } else {
            disposeMap[product.id]?.dispose()
            viewHolder.stockContainer.visibility = View.GONE
            viewHolder.soldOutContainer.visibility = View.GONE
        }


        // Two decay modes, tried in order: a percentage reduction over duration seconds, or
        // clearing all stock over cleaningSeconds. Both measure from beginTime in epoch seconds.
        var stock: Long = 0
        // The stock falls in a straight line by reducePercent over the duration. For example, with
        // an inventory of 1000, 30 percent and a duration of 100 seconds, after 50 seconds it is
        // 1000 - 1000*30/100/100*50 = 850.
        if (!product.isStopTask && product.duration > 0 && product.reducePercent > 0) {
            val end = product.beginTime + product.duration
            val remain = end - System.currentTimeMillis() / 1000
            // Once the window has passed, the stock rests at the floor, 1000 * 70 / 100 = 700 in
            // the example above. No ticker is started.
            if (remain < 0) {
                stock = (product.virtualInventory * (100f - product.reducePercent) / 100f).toLong()
                viewHolder.stockTv.text = "x$stock"
                return
            }
            stock = (product.virtualInventory - product.virtualInventory *
                    product.reducePercent / 100 / product.duration * (System.currentTimeMillis() / 1000 - product.beginTime)).roundToLong()
            viewHolder.stockTv.text = "x$stock"
            // Replaces any ticker already running for this product, whichever holder started it.
            disposeMap[product.id]?.dispose()
            // Each tick works the stock out again from the clock rather than counting ticks, and
            // take(remain) ends the ticker at the window's end. The text is redrawn, with a short
            // scale pulse, only when the rounded value changes. The lambda reads the fields of the
            // shared product object, so updateSoldInventoryChange can change them while it runs.
            val disposable = Observable.interval(1, TimeUnit.SECONDS).take(remain).observeOn(AndroidSchedulers.mainThread()).subscribe { time ->
                if (product.duration == 0L) {
                    disposeMap[product.id]?.dispose()
                    return@subscribe
                }
                val temp = stock
                stock = (product.virtualInventory - product.virtualInventory *
                        product.reducePercent / 100 / product.duration * (System.currentTimeMillis() / 1000 - product.beginTime)).roundToLong()
                if (stock != temp) {
                    viewHolder.stockTv.text = "x$stock"
                    viewHolder.stockTv.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300).withEndAction {
                        viewHolder.stockTv.animate().scaleX(1f).scaleY(1f).setDuration(200)
                    }
                }
            }
            // Stored twice: under the product id so a later bind for that product can replace it,
            // and under the holder so recycling the row can stop it.
            disposeMap[product.id] = disposable
            holderTickers[viewHolder] = disposable
        } else if (!product.isStopTask && product.cleaningSeconds > 0) {
            val end = product.beginTime + product.cleaningSeconds
            val remain = end - System.currentTimeMillis() / 1000
            // The clearing window has passed, so the stock shows x0 with no ticker.
            if (remain < 0) {
                stock = 0
                viewHolder.stockTv.text = "x$stock"
                return
            }
            stock = product.virtualInventory - (System.currentTimeMillis() / 1000 - product.beginTime) * product.virtualInventory / product.cleaningSeconds
            viewHolder.stockTv.text = "x$stock"
            disposeMap[product.id]?.dispose()
            val disposable = Observable.interval(1, TimeUnit.SECONDS).take(remain).observeOn(AndroidSchedulers.mainThread()).subscribe { time ->
                if (product.cleaningSeconds == 0) {
                    disposeMap[product.id]?.dispose()
                    return@subscribe
                }
                val temp = stock
                stock = product.virtualInventory - (System.currentTimeMillis() / 1000 - product.beginTime) * product.virtualInventory / product.cleaningSeconds
                if (stock != temp) {
                    viewHolder.stockTv.text = "x$stock"
                    viewHolder.stockTv.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300).withEndAction {
                        viewHolder.stockTv.animate().scaleX(1f).scaleY(1f).setDuration(200)
                    }
                }
            }
            disposeMap[product.id] = disposable
            holderTickers[viewHolder] = disposable
        } else {
            disposeMap[product.id]?.dispose()
        }


    }

    /**
     * The shelf-down button is disabled and greyed while this product is being explained, so it
     * cannot be taken off shelf from here during an explanation. The explain button text toggles
     * between explain and cancel.
     */
    private fun bindOnSale(viewHolder: ViewHolder, product: LPLiveProductModel) {
        viewHolder.tvChangeShelfStateOrTop.isEnabled = TextUtils.isEmpty(liveRoom.liveShowVM.explainProduct.id) || product.id != liveRoom.liveShowVM.explainProduct.id
        viewHolder.tvChangeShelfStateOrTop.setTextColor(
            ResourcesCompat.getColor(
                context.resources, if (TextUtils.isEmpty(liveRoom.liveShowVM.explainProduct.id)
                    || product.id != liveRoom.liveShowVM.explainProduct.id
                ) R.color.base_white else R.color.base_assistant_text_color, null
            )
        )
        if (TextUtils.isEmpty(liveRoom.liveShowVM.explainProduct.id)) {
            // The explain label uses the partner's custom product name when one is configured, and
            // otherwise the literal fallback.
            viewHolder.tvProductExplain.text = context.getString(R.string.bjy_base_show_shop_explain,
                if (!TextUtils.isEmpty(liveRoom.partnerConfig.productCustomRename))
                    liveRoom.partnerConfig.productCustomRename else "商品")
        } else {
            if (product.id == liveRoom.liveShowVM.explainProduct.id) {
                viewHolder.tvProductExplain.text = context.getString(R.string.bjy_base_show_shop_cancel_explain)
            } else {
                viewHolder.tvProductExplain.text = context.getString(R.string.bjy_base_show_shop_explain,
                    if (!TextUtils.isEmpty(liveRoom.partnerConfig.productCustomRename))
                        liveRoom.partnerConfig.productCustomRename else "商品")
            }
        }
        // Taking a product off shelf sends the request and notifies the callback at once, as in
        // the NO_SHELF wiring.
        viewHolder.tvChangeShelfStateOrTop.setOnClickListener {
            liveRoom.liveShowVM.requestChangeSaleState(product.id, false)
            callback.onProductShelfStateChanged(product, false)
        }
        viewHolder.tvDetailOrDown.setOnClickListener { callback.onOpenProductDetail(product) }
        // Explaining is refused with a toast while liveShowVM reports products as hidden. Tapping
        // the product that is already being explained sends an empty id. Tapping any other product
        // requests that product's id.
        viewHolder.tvProductExplain.setOnClickListener {
            if (!liveRoom.liveShowVM.isProductVisible) {
                ToastCompat.showToast(context, context.getString(R.string.bjy_base_show_shop_explain_before), Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            if (!TextUtils.isEmpty(liveRoom.liveShowVM.explainProduct.id) && TextUtils.equals(product.id, liveRoom.liveShowVM.explainProduct.id)) {
                liveRoom.liveShowVM.requestExplainProduct("")
            } else {
                liveRoom.liveShowVM.requestExplainProduct(product.id)
            }
        }
    }

    /**
     * The clicks read bindingAdapterPosition when tapped, so they act on the row's current place
     * after earlier moves. notifyDataSetChanged rebinds every row so the enabled states are worked
     * out again.
     */
    private fun bindSortDrag(viewHolder: ViewHolder) {
        viewHolder.tvChangeShelfStateOrTop.setOnClickListener {
            topFirst(productList as ArrayList<LPLiveProductModel>, viewHolder.bindingAdapterPosition)
            notifyDataSetChanged()
        }
        viewHolder.tvDetailOrDown.setOnClickListener {
            downLast(productList as ArrayList<LPLiveProductModel>, viewHolder.bindingAdapterPosition)
            notifyDataSetChanged()
        }
        // A single item can move nowhere. The first row cannot go to the top and the last row
        // cannot go to the bottom. Every other row can do both.
        if (itemCount == 1) {
            viewHolder.tvChangeShelfStateOrTop.isEnabled = false
            viewHolder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(context, R.color.base_assistant_text_color))
            viewHolder.tvDetailOrDown.isEnabled = false
            viewHolder.tvDetailOrDown.setTextColor(ContextCompat.getColor(context, R.color.base_assistant_text_color))
        } else if (viewHolder.bindingAdapterPosition == 0) {
            viewHolder.tvChangeShelfStateOrTop.isEnabled = false
            viewHolder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(context, R.color.base_assistant_text_color))
            viewHolder.tvDetailOrDown.isEnabled = true
            viewHolder.tvDetailOrDown.setTextColor(ContextCompat.getColor(context, R.color.base_white))
        } else if (viewHolder.bindingAdapterPosition == itemCount - 1) {
            viewHolder.tvChangeShelfStateOrTop.isEnabled = true
            viewHolder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(context, R.color.base_white))
            viewHolder.tvDetailOrDown.isEnabled = false
            viewHolder.tvDetailOrDown.setTextColor(ContextCompat.getColor(context, R.color.base_assistant_text_color))
        } else {
            viewHolder.tvChangeShelfStateOrTop.isEnabled = true
            viewHolder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(context, R.color.base_white))
            viewHolder.tvDetailOrDown.isEnabled = true
            viewHolder.tvDetailOrDown.setTextColor(ContextCompat.getColor(context, R.color.base_white))
        }
    }

    /**
     * Removes the item and puts it at the front. For example, [A, B, C] with position 2 becomes
     * [C, A, B].
     */
    private fun topFirst(list: ArrayList<LPLiveProductModel>, position: Int) {
        list.add(0, list.removeAt(position))
    }

    /**
     * Removes the item and appends it. For example, [A, B, C] with position 0 becomes [B, C, A].
     */
    private fun downLast(list: ArrayList<LPLiveProductModel>, position: Int) {
        list.add(list.removeAt(position))
    }

    /**
     * A negative serial number is shown as 0. Any other value is shown as it is.
     */
    private fun initOrder(order: Int): String {
        return when {
            order < 0 -> "0"
            else -> order.toString()
        }
    }

    /**
     * The push is cached before the null-list check so setData can apply it later. The three
     * counts are copied onto the first product with the same id and the search then stops.
     * onBindViewHolder turns them into the sold figure.
     */
    fun updateSoldCountChange(liveProductModel: LPLiveProductModel, notify: Boolean = true) {
        productModel = liveProductModel
        productList ?: return
        for ((index, product) in productList!!.withIndex()) {
            if (product.id == liveProductModel.id) {
                product.totalSaleCount = liveProductModel.totalSaleCount
                product.virtualSaleCount = liveProductModel.virtualSaleCount
                product.roomSaleCount = liveProductModel.roomSaleCount
                if (notify) {
                    notifyItemChanged(index)
                }
                break
            }
        }
    }

    /**
     * Unlike the other update methods, this one does not stop at the first match. Every product
     * whose flash sale has the same goodsId gets the new stock count and is redrawn.
     */
    fun updateFlashSaleCountChange(flashSaleInfo: LPLiveProductModel.FlashSaleInfo) {
        productList ?: return
        for ((index, product) in productList!!.withIndex()) {
            if (product.flashSaleInfo != null && product.flashSaleInfo.goodsId.equals(flashSaleInfo.goodsId)) {
                product.flashSaleInfo.stockCount = flashSaleInfo.stockCount
                notifyItemChanged(index)
            }
        }
    }

    /**
     * The inventory model's id is compared as a string. The decay parameters are written into the
     * shared product, so a running ticker for it picks them up as well as the next bind.
     */
    fun updateSoldInventoryChange(lpLiveProductInventoryModel: LPLiveProductInventoryModel, notify: Boolean = true) {
        productInventoryModel = lpLiveProductInventoryModel
        productList ?: return
        for ((index, product) in productList!!.withIndex()) {
            if (product.id == lpLiveProductInventoryModel.id.toString()) {
                product.beginTime = lpLiveProductInventoryModel.beginTime
                product.isStopTask = lpLiveProductInventoryModel.isStopTask
                product.cleaningSeconds = lpLiveProductInventoryModel.cleaningSeconds
                product.duration = lpLiveProductInventoryModel.duration
                product.reducePercent = lpLiveProductInventoryModel.reducePercent
                product.virtualInventory = lpLiveProductInventoryModel.virtualInventory
                product.isVirtualInventoryIsOpen = lpLiveProductInventoryModel.virtualInventoryIsOpen()
                if (notify) {
                    notifyItemChanged(index)
                }
                break
            }
        }
    }

    /**
     * Cached pushes are applied to the new list before the full refresh, so a list that arrives
     * after a push still shows the latest counts and inventory.
     */
    fun setData(productList: List<LPLiveProductModel>?) {
        this.productList = productList
        if (productModel != null) {
            updateSoldCountChange(productModel!!)
        }
        if (productInventoryModel != null) {
            updateSoldInventoryChange(productInventoryModel!!, false)
        }
        notifyDataSetChanged()
    }

    /**
     * Called step by step during a drag. For a one-step move, swapping two neighbours gives the
     * same order as moving the item.
     */
    fun itemMove(fromPosition: Int, toPosition: Int) {
        if (productList != null) {
            Collections.swap(productList, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    /**
     * Disposes every product's stock ticker and the flash countdown, and drops the holder
     * references, so no ticker writes to views after the list goes away.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        for ((_, value) in disposeMap) {
            value!!.dispose()
        }
        disposeMap.clear()
        holderTickers.clear()
        RxUtils.dispose(disposableOfFlashSale)
        flashSaleHolder = null
    }

    override fun getItemCount(): Int {
        return if (productList == null) 0 else productList!!.size
    }

    /**
     * Looks each row view up once, when the holder is created.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivIcon: ImageView = itemView.findViewById(R.id.live_show_product_icon)
        var tvOrder: TextView = itemView.findViewById(R.id.live_show_product_order)
        var tvProductName: TextView = itemView.findViewById(R.id.live_show_product_name)
        var tvProductSellCount: TextView = itemView.findViewById(R.id.live_show_product_sell_count)
        var tvBuy: TextView = itemView.findViewById(R.id.live_show_product_buy)
        var tvRealPrice: TextView = itemView.findViewById(R.id.live_show_product_real_price)
        var tvProductPrice: TextView = itemView.findViewById(R.id.live_show_product_price)
        var optContainer: RelativeLayout = itemView.findViewById(R.id.live_show_product_opt_container)
        var tvDetailOrDown: TextView = itemView.findViewById(R.id.live_show_product_check_detail_or_down)
        var tvChangeShelfStateOrTop: TextView = itemView.findViewById(R.id.live_show_product_change_shelf_state_or_top)
        var tvProductExplain: TextView = itemView.findViewById(R.id.live_show_product_explain)
        var tvDragTip: TextView = itemView.findViewById(R.id.tv_drag_tip)
        var tvExplainLabel: TextView = itemView.findViewById(R.id.live_show_explain_label)
        var explainLayer: View = itemView.findViewById(R.id.live_show_explain_layer)
        var container: View = itemView.findViewById(R.id.container)
        var stockContainer: View = itemView.findViewById(R.id.live_show_sold_stock_container)
        var soldOutContainer: View = itemView.findViewById(R.id.live_show_sold_out_container)
        var tvProductPriceScore: TextView = itemView.findViewById(R.id.live_show_product_price_score)
        var stockTv: TextView = itemView.findViewById(R.id.live_show_sold_stock_tv)
        var flashSaleTv: TextView = itemView.findViewById(R.id.live_show_flash_sale_tv)
        var flashSaleStockTv: TextView = itemView.findViewById(R.id.live_show_flash_sale_stock_tv)
        var flashSaleStockContainer: View = itemView.findViewById(R.id.live_show_flash_sale_stock_container)

        init {
            // Strike-through marks tvProductPrice as the original price next to tvRealPrice.
            tvProductPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    /**
     * This adapter calls onProductShelfStateChanged when a product goes on or off shelf,
     * onOpenProductDetail from the detail button, and onOpenBrowserToBuy from the student buy
     * button.
     */
    interface ProductCallback {
        fun onProductShelfStateChanged(productModel: LPLiveProductModel, onShelf: Boolean)
        fun onOpenProductDetail(productModel: LPLiveProductModel)
        fun onOpenBrowserToBuy(productModel: LPLiveProductModel)
        fun onExplainProduct(productModel: LPLiveProductModel)
        fun onBackToShop(fragment: Fragment)
    }

    /**
     * View-type ids returned by getItemViewType and used in onCreateViewHolder and
     * onBindViewHolder.
     */
    companion object {
        private const val ON_SALE = 0
        private const val ON_SALE_STUDENT = 1
        private const val NO_SHELF = 2
        private const val SORT_DRAG = 3
    }
}
