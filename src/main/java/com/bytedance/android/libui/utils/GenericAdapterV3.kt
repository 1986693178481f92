/*
 * Keeps its own list of items as the source of truth, and each editing method changes that list
 * and then submits a fresh copy to ListAdapter, which diffs it against the shown list and
 * dispatches the updates. View holders are built by calling, through reflection, the static
 * inflate(LayoutInflater, ViewGroup, Boolean) of the given binding class. Each bind passes the
 * binding, the item and a pair of adapter position and payloads to the caller's block. Contents
 * never compare equal, so every item kept across a submit is rebound.
 */
package com.bytedance.android.libui.utils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KClass

class GenericAdapterV3<T : Any, VB : ViewBinding>(
    private val bindingBlock: (VB, T, Pair<Int, List<Any>>) -> Unit,
    private val viewBindingClass: KClass<VB>
) : ListAdapter<T, GenericAdapterV3.ViewHolder3<T, VB>>(object : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        // Identity is plain equality, so an item replaced by an unequal value is diffed as a
        // removal plus an insertion, not a change.
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        // Always return false to trigger rebind
        return false
    }
}) {

    // The differ's currentList is updated only after its diff finishes, so edits are applied here
    // first and read from here.
    private val _items = ArrayList<T>()
    val items: List<T>
        get() = _items.toList()

    init {
        // 初始化 _items
        _items.addAll(currentList)
    }

    fun addItems(items: List<T>) {
        _items.addAll(items)
        // A new list instance is needed because the differ skips a list it already holds, and the
        // copy stays unaffected by later edits to _items.
        submitList(_items.toList())
    }

    // 清空所有数据
    fun clearItems() {
        _items.clear()
        submitList(_items.toList())
    }

    // 在指定索引插入数据项
    fun insertItem(item: T, index: Int) {
        // An index outside 0..size throws IndexOutOfBoundsException, unlike removeItem(index) and
        // updateItem, which ignore a bad index.
        _items.add(index, item)
        submitList(_items.toList())
    }

    // 在末尾插入数据项
    fun insertItemAtEnd(item: T) {
        _items.add(item)
        submitList(_items.toList())
    }

    // 删除指定索引的数据项
    fun removeItem(index: Int) {
        if (index in _items.indices) {
            _items.removeAt(index)
            submitList(_items.toList())
        }
    }

    // 删除数据项
    fun removeItem(item: T) {
        // Removes only the first equal item and submits even when nothing matched.
        _items.remove(item)
        submitList(_items.toList())
    }

    // 直接设置数据列表
    fun setItems(items: List<T>) {
        _items.clear()
        _items.addAll(items)
        submitList(_items.toList())
    }

    // 更新指定索引的数据项
    fun updateItem(item: T, index: Int) {
        if (index in _items.indices) {
            _items[index] = item
            submitList(_items.toList())
        }
    }

    // 创建 ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder3<T, VB> {
        val inflater = LayoutInflater.from(parent.context)
        // Only a class with a public static inflate of this exact signature works, otherwise
        // getMethod throws NoSuchMethodException.
        val inflateMethod =
            viewBindingClass.java.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
        @Suppress("UNCHECKED_CAST")
        val binding = inflateMethod.invoke(null, inflater, parent, false) as VB
        return ViewHolder3(binding, bindingBlock)
    }

    // 绑定 ViewHolder
    override fun onBindViewHolder(holder: ViewHolder3<T, VB>, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    // 绑定 ViewHolder，支持部分更新
    override fun onBindViewHolder(
        holder: ViewHolder3<T, VB>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payloads the block gets an empty list, which marks a full bind.
        if (payloads.isEmpty()) {
            val item = getItem(position)
            holder.bind(item)
        } else {
            val item = getItem(position)
            holder.bind(item, payloads)  // 传递 payloads 数据
        }
    }

    class ViewHolder3<T : Any, VB : ViewBinding>(
        private val binding: VB,
        private val bindingBlock: (VB, T, Pair<Int, List<Any>>) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: T, payloads: List<Any> = emptyList()) {
            bindingBlock(binding, item, adapterPosition to payloads)
        }

    }

}
