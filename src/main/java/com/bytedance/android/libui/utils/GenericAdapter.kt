/*
 * Provides a RecyclerView list adapter for any view-binding type. Each row's binding is created by
 * reflectively calling the binding class's static inflate(LayoutInflater, ViewGroup, Boolean), and
 * the caller's block fills it with the item and its adapter position. The differ matches rows by
 * item equality but never treats a matched row as unchanged, so every matched row is rebound on
 * each submitted list.
 */
package com.bytedance.android.libui.utils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KClass

class GenericAdapter<T, VB : ViewBinding>(
    private var bindingBlock: VB.(item: T, position: Int) -> Unit,
    private var viewBindingClass: KClass<VB>
) : ListAdapter<T, GenericAdapter.ViewHolder<T, VB>>(object : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T & Any, newItem: T & Any): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: T & Any, newItem: T & Any): Boolean {
        // Always false, so a matched row is rebound even when its item is equal.
        return false
    }
}) {
    // For blocks that need no position, BindingBlockWrapper supplies the position parameter and
    // then drops it.
    constructor(
        bindingBlock: VB.(item: T) -> Unit,
        viewBindingClass: KClass<VB>
    ) : this(
        BindingBlockWrapper(bindingBlock),
        viewBindingClass
    )
    
    override fun onBindViewHolder(holder: ViewHolder<T, VB>, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<T, VB> {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Looks up the generated static inflate method; passing false lets RecyclerView attach the
        // row itself.
        val binding = viewBindingClass.java.getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.java
        ).invoke(null, layoutInflater, parent, false) as VB  // 此处得到 VB binding的实例
        return ViewHolder(binding, bindingBlock)
    }

    class ViewHolder<T, VB : ViewBinding>(
        private val binding: VB,
        private val bindingBlock: VB.(item: T, position:Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: T) {
            // The position is read at bind time and can be NO_POSITION if the holder is no longer
            // tied to the adapter.
            binding.bindingBlock(item, adapterPosition)
        }
    }

}
