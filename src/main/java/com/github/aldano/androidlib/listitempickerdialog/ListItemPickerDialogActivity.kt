/*
 * Shows a list of items for the user to pick one, as an activity started through a result
 * contract. onCreate reads Params from the intent through the launcher and finishes at once if
 * none come back. Otherwise an ActivityBinding inflates the layout, sets the title and lead-in
 * text, and wires a RecyclerView whose adapter builds one ItemModel per item. The binding first
 * reports the preset selection as the result; a click on a row sends that item instead and
 * finishes. Detaching the list's adapter and layout manager is collected as cleanups that
 * ActivityBinding.close() runs.
 */
package com.github.aldano.androidlib.listitempickerdialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.animation.AnimatedViewHolder
import contracts.ActivityResultHandler
import contracts.ContractProvider
import databinding.PickerDialogBinding
import databinding.PickerItemBinding
import app.delegates.closedUponDereference
import app.android.ext.inflaterOf
import java.io.Closeable
import java.io.Serializable

class ListItemPickerDialogActivity:AppCompatActivity() {
    class ActivityLauncher(activity:ListItemPickerDialogActivity):
        ActivityResultHandler<Params,Result> by ActivityResultHandler.of(activity,ListItemPickerDialogActivity::class)

    class ResultContractHolder:
        ContractProvider<Params,Result,ActivityLauncher> by ContractProvider.of(ListItemPickerDialogActivity::class)

    class ActivityBinding(
        val launcher:ActivityLauncher,
        val activity:ListItemPickerDialogActivity,
        val params:Params,
    ):Closeable {
        /**
         * mutableSetOf keeps insertion order, so close() clears the layout manager before the
         * adapter.
         */
        private val cleanups = mutableSetOf<() -> Unit>()
        /**
         * The content view is passed only so the root gets matching layout params; attachToParent
         * is false because setContentView attaches the root itself.
         */
        private val binding = PickerDialogBinding.inflate(
                /* inflater = */ activity.layoutInflater,
                /* parent = */ activity.findViewById(android.R.id.content),
                /* attachToParent = */ false)
            .apply { activity.setContentView(root) }

        init {
            // report the current selection until the user picks an item
            launcher.sendResult(Result(params,params.selected))
            activity.title = params.title

            // initialize lead in text
            if (params.leadInText != null)
            {
                binding.leadIn.text = params.leadInText
                binding.leadIn.visibility = View.VISIBLE
            }
            else
            {
                binding.leadIn.visibility = View.GONE
            }

            // register listeners
            binding.listItems.layoutManager = LinearLayoutManager(activity)
            cleanups.add {binding.listItems.layoutManager = null}
            binding.listItems.adapter = ListItemAdapter(
                params,
                ItemViewHolder.ItemClickListener {
                    // Replaces the initial result with the clicked item before finishing.
                    launcher.sendResult(Result(params,it))
                    activity.finish()
                })
            cleanups.add {binding.listItems.adapter = null}
        }

        override fun close() {
            cleanups.forEach {it()}
        }
    }

    /**
     * Holds a binding only after onCreate found params. The block given to the delegate calls
     * close() on the binding, and onDestroy sets this back to null.
     */
    var created:ActivityBinding? by closedUponDereference<ActivityBinding>(null) {close()}
        private set

    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        val launcher = ActivityLauncher(this)
        // When the launcher yields no Params, the activity finishes without building any UI and
        // created stays null.
        val params = launcher(intent).getOrNull()
        if (params == null)
        {
            finish()
            return
        }
        created = ActivityBinding(launcher,this,params)
    }

    override fun onDestroy() {
        created = null
        super.onDestroy()
    }

    data class Params(
        val title:String,
        val leadInText:String?,
        val listItems:List<ListItem>,
        val selected:ListItem?,
    ):Serializable

    data class ListItem(
        val title:String,
        val subTitle:String?,
        val userData:Serializable,
    ):Serializable

    data class Result(
        val params:Params,
        val selected:ListItem?,
    ):Serializable

    class ItemViewHolder(
        private val binding:PickerItemBinding,
        private val listener:ItemClickListener,
    ):AnimatedViewHolder<ItemViewHolder.ItemModel>(binding.root) {
        fun interface ItemClickListener {
            fun onItemClick(listItem:ListItem)
        }

        companion object Factory {
            fun create(
                parent:ViewGroup,
                onClickListener:ItemClickListener,
            ):ItemViewHolder {
                val binding = PickerItemBinding.inflate(inflaterOf(parent.context),parent,false)
                return ItemViewHolder(binding,onClickListener)
            }
        }

        init {
            binding.root.setOnClickListener {
                // A model must have been bound before the first click; otherwise the !! throws.
                listener.onItemClick(model!!.listItem)
            }
        }

        class ItemModel(
            val listItem:ListItem,
            val isSelected:Boolean,
        ) {
            /**
             * Compares both fields, so a change in selection alone makes areModelsEqual report a
             * different model.
             */
            override fun equals(other:Any?):Boolean {
                if (this === other) return true
                if (other !is ItemModel) return false

                if (listItem != other.listItem) return false
                if (isSelected != other.isSelected) return false

                return true
            }

            override fun hashCode():Int {
                var result = listItem.hashCode()
                // For example, a listItem hash of 10 with isSelected true gives 31*10 + 1231 =
                // 1541.
                result = 31 * result + isSelected.hashCode()
                return result
            }

            override fun toString():String {
                return "Model(" +
                    "listItem=$listItem, " +
                    "isSelected=$isSelected" +
                    ")"
            }
        }

        override fun areModelsEqual(oldModel:ItemModel,newModel:ItemModel):Boolean {
            return oldModel == newModel
        }

        override fun bindModel(oldModel:ItemModel?,newModel:ItemModel) {
            binding.selected.isChecked = newModel.isSelected
            binding.title.text = newModel.listItem.title
            // A null or blank subtitle hides the subtitle view completely instead of showing empty
            // text.
            if (newModel.listItem.subTitle.isNullOrBlank().not())
            {
                binding.subTitle.text = newModel.listItem.subTitle
                binding.subTitle.visibility = View.VISIBLE
            }
            else
            {
                binding.subTitle.visibility = View.GONE
            }
        }
    }

    class ListItemAdapter(
        private val params:Params,
        private val listener:ItemViewHolder.ItemClickListener,
    ):RecyclerView.Adapter<ItemViewHolder>() {

        init {
            // Stable ids come from getItemId below, which lets RecyclerView match rows across data
            // changes by id.
            setHasStableIds(true)
        }

        override fun onCreateViewHolder(parent:ViewGroup,viewType:Int):ItemViewHolder {
            return ItemViewHolder.create(parent,listener)
        }

        override fun getItemCount():Int {
            return params.listItems.size
        }

        override fun getItemId(position:Int):Long {
            // Uses the ListItem data-class hash, which covers title, subTitle and userData, so
            // equal items share an id.
            return params.listItems[position].hashCode().toLong()
        }

        override fun onBindViewHolder(holder:ItemViewHolder,position:Int) {
            // An item is checked when it equals params.selected by data-class equality, so a null
            // selection checks nothing.
            holder.bindItemModel(ItemViewHolder.ItemModel(
                listItem = params.listItems[position],
                isSelected = params.listItems[position] == params.selected,
            ))
        }
    }
}
