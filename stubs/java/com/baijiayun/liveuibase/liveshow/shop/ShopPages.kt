// Stand-ins of the live SDK's shop sub-pages (the SDK is not served): search, sort and settings,
// laid over the shop panel.
package com.baijiayun.liveuibase.liveshow.shop

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/** A page with a back row that hands the page back to the shop. */
abstract class ShopPageFragment(private val callback: ProductAdapter.ProductCallback?) : Fragment() {
    protected val liveRoom by lazy { ViewModelProvider(requireActivity()).get(RouterViewModel::class.java).liveRoom }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val page = LinearLayout(inflater.context)
        page.orientation = LinearLayout.VERTICAL
        page.setBackgroundColor(0xFFFFFFFF.toInt())
        val back = TextView(inflater.context)
        back.id = R.id.shop_page_back
        back.setText(R.string.bjy_base_back)
        back.setOnClickListener { close() }
        page.addView(back)
        fillPage(page)
        return page
    }

    protected open fun close() {
        callback?.onBackToShop(this)
    }

    abstract fun fillPage(page: LinearLayout)
}

/** Products on sale whose name holds the typed text. */
class SearchFragment(private val callback: ProductAdapter.ProductCallback) : ShopPageFragment(callback) {
    override fun fillPage(page: LinearLayout) {
        val input = EditText(page.context)
        input.id = R.id.shop_search_input
        page.addView(input)
        val list = RecyclerView(page.context)
        list.layoutManager = LinearLayoutWrapManager(page.context)
        val adapter = ProductAdapter(page.context, liveRoom, false, callback, false)
        list.adapter = adapter
        page.addView(list)
        input.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val text = s.toString().trim()
                adapter.setData(if (text.isEmpty()) ArrayList() else liveRoom.liveShowVM.productsOnSale.filter { it.name.contains(text) })
            }
        })
    }
}

/** The products on sale with move-to-top and move-to-bottom buttons. */
class SortFragment(private val callback: ProductAdapter.ProductCallback) : ShopPageFragment(callback) {
    override fun fillPage(page: LinearLayout) {
        val list = RecyclerView(page.context)
        list.layoutManager = LinearLayoutWrapManager(page.context)
        val adapter = ProductAdapter(page.context, liveRoom, true, callback, false)
        list.adapter = adapter
        adapter.setData(liveRoom.liveShowVM.productsOnSale)
        page.addView(list)
    }
}

/** The teacher's shop settings; closing goes through the listener. */
class ProductSettingFragment : ShopPageFragment(null) {
    var closeListener: ((Fragment) -> Unit)? = null

    override fun fillPage(page: LinearLayout) {
        val title = TextView(page.context)
        title.setText(R.string.bjy_base_show_shop_setting)
        page.addView(title)
    }

    override fun close() {
        closeListener?.invoke(this)
    }
}
