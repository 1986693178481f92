/*
 * Wraps the same reflective view-binding adapter around a local mutable copy of the list; each
 * edit method changes that copy and then resubmits a fresh snapshot of it. Both submitList
 * overloads are overridden, so lists submitted from outside also replace the local copy, keeping
 * it equal to the latest submission. Items compare by equality for both identity and content, so
 * only rows whose items changed are rebound.
 */
package com.bytedance.android.libui.utils

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KClass

class GenericAdapterV2<T, VB : ViewBinding>(
    private val bindingBlock: VB.(item: T, position: Int) -> Unit,
    private val viewBindingClass: KClass<VB>
) : ListAdapter<T, GenericAdapterV2.ViewHolder2<T, VB>>(object : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T & Any, newItem: T & Any): Boolean {
        return oldItem == newItem
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T & Any, newItem: T & Any): Boolean {
        return oldItem == newItem
    }

    
}) {
    // The list mirrored to the differ; items returns a copy, so callers cannot change it directly.
    private val _items = mutableListOf<T>()
    val items: List<T>
        get() = _items.toList()

    override fun onBindViewHolder(holder: ViewHolder2<T, VB>, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder2<T, VB> {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = viewBindingClass.java.getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.java
        ).invoke(null, layoutInflater, parent, false) as VB  // 此处得到 VB binding的实例
        return ViewHolder2(binding, bindingBlock)
    }

    class ViewHolder2<T, VB : ViewBinding>(
        private val binding: VB,
        private val bindingBlock: VB.(item: T, position:Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: T) {
            binding.bindingBlock(item, adapterPosition)
        }
    }


    // Appends to the current list, e.g. 3 items plus 2 submits a 5-item list.
    fun addItems(items: List<T>) {
        _items.addAll(items)
        submitList(_items.toList())
    }



    fun updateItem(item: T, position: Int) {
        // Positions outside the list are ignored without resubmitting.
        if (position in items.indices) {
            _items[position] = item
            submitList(_items.toList())
        }
    }


    fun setItems(items: List<T>) {
        _items.clear()
        _items.addAll(items)
        submitList(_items.toList())
    }

    // Copies the incoming list so later changes to the caller's list or to _items cannot alter
    // what the differ holds; a null list empties the local copy.
    override fun submitList(list: List<T>?) {
        val newList = list?.toList()
        super.submitList(newList)
        _items.clear()
        if (newList != null) {
            _items.addAll(newList)
        }
    }

    fun insertItem(item: T, position: Int) {
        // List.add accepts 0..size, so position equal to size appends; any other position outside
        // that range throws IndexOutOfBoundsException.
        _items.add(position, item)
        submitList(_items.toList())
    }

    fun insertItemAtEnd(item: T) {
        _items.add(item)
        submitList(_items.toList())
    }



    fun removeItem(position: Int) {
        if (position in items.indices) {
            _items.removeAt(position)
            submitList(_items.toList())
        } else {
            println("removed not in indices")
        }
    }

    fun removeItem(item: T) {
        // Removes only the first equal element; the list is resubmitted even when nothing matched.
        val removed = _items.remove(item)
        if (!removed) {
            println("removed not in list")
        }
        submitList(_items.toList())
    }

    // The local copy is replaced at once, as in submitList(list), so edits made before the differ
    // commits apply to the submitted list; the caller's callback runs once it commits.
    override fun submitList(list: List<T>?, commitCallback: Runnable?) {
        val newList = list?.toList()
        super.submitList(newList, commitCallback)
        _items.clear()
        if (newList != null) {
            _items.addAll(newList)
        }
    }
    
    fun clearItems() {
        _items.clear()
        submitList(_items.toList())
    }

    // Only the first equal element is removed, and the resulting list is submitted with a callback
    // that runs once the differ has committed it.
    fun removeItem(item: T, callback: () -> Unit) {
        val newList = _items.toMutableList()
        newList.remove(item)
        println("newList size: ${newList.size}")
        _items.clear()
        _items.addAll(newList)
        submitList(ArrayList(_items), Runnable {
            callback()
        })
    }
}
