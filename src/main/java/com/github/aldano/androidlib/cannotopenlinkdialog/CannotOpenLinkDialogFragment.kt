/*
 * Tries to open a link with an ACTION_VIEW intent; if starting the activity throws, it reports the
 * error to an ErrorConsumer and shows a dialog with the link and open, copy and share buttons. The
 * dialog's Params travel as a serialized byte array in the fragment's arguments and are read back
 * lazily. Both public entry points go through openLinkOrShowDialog and differ only in whether the
 * dialog is shown via a FragmentManager or added to a caller's FragmentTransaction. They return
 * null when the link opened directly, else the dialog fragment.
 */
package com.github.aldano.androidlib.cannotopenlinkdialog

import android.app.Dialog
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ShareCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.android.ext.clipboardManager
import app.android.ext.formatString
import app.android.ext.inflaterOf
import app.android.ext.stringResource
import app.resid.ErrorConsumer
import app.resid.MiscResIds
import app.serialization.deserializeAs
import app.serialization.serialize
import app.ui.scope.ComponentScope
import com.github.aldano.androidlib.databinding.CannotOpenLinkDialogBinding
import preferences.LinkDialogExtras
import java.io.Serializable

internal class CannotOpenLinkDialogFragment:DialogFragment()
{
    /**
     * Read on first access rather than at construction, because arguments are set only after the
     * fragment object exists; a missing argument makes paramsOf throw IllegalStateException.
     */
    private val params:Params by lazy()
    {
        paramsOf(this)
    }

    override fun onCreateDialog(savedInstanceState:Bundle?):Dialog
    {
        // The inflater comes from the builder's context so the content view uses the dialog's
        // theme.
        val builder = AlertDialog.Builder(requireContext())
        return builder
            .setView(createContentView(inflaterOf(builder.context)))
            .setTitle(params.title ?: requireContext().stringResource(MiscResIds.hintStringId))
            .create()
    }

    /**
     * Retries the link from inside the dialog, which is dismissed only when startActivity returns;
     * on any Throwable a long toast with titleStringId appears and the dialog stays open for
     * copying or sharing.
     */
    private fun CannotOpenLinkDialogBinding.openLink(fragment:CannotOpenLinkDialogFragment,button:View)
    {
        try
        {
            root.context.startActivity(Intent(Intent.ACTION_VIEW,Uri.parse(fragment.params.link)))
            fragment.dismiss()
        }
        catch (ex:Throwable)
        {
            android.widget.Toast.makeText(
                fragment.activity,
                MiscResIds.titleStringId,
                android.widget.Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Puts the link on the clipboard as plain text labelled with linkLabel, then confirms with a
     * toast of alphaStringId formatted with the link.
     */
    private fun copyLinkToClipboard(linkLabel:String,fragment:CannotOpenLinkDialogFragment,button:View)
    {
        button.context.clipboardManager.setPrimaryClip(ClipData.newPlainText(linkLabel,fragment.params.link))
        android.widget.Toast.makeText(
            fragment.activity,
            button.context.formatString(MiscResIds.alphaStringId,fragment.params.link),
            android.widget.Toast.LENGTH_LONG).show()
    }

    /**
     * Offers the link to other apps through a system chooser, with linkLabel as subject and the
     * link as text.
     */
    private fun shareLink(linkLabel:String,fragment:CannotOpenLinkDialogFragment,button:View)
    {
        ShareCompat.IntentBuilder(button.context)
            .setType("text/plain")
            .setSubject(linkLabel)
            .setText(fragment.params.link)
            .startChooser()
    }

    private fun createContentView(inflater:LayoutInflater):View
    {
        val binding = CannotOpenLinkDialogBinding.inflate(inflater)
        binding.linkText.text = params.link
        // Resolved once when the view is built and shared by the copy and share handlers; null
        // falls back to colorStringId.
        val linkLabel = params.linkLabel ?: binding.root.context.stringResource(MiscResIds.colorStringId)
        binding.openButton.setOnClickListener {binding.openLink(this,it)}
        binding.copyButton.setOnClickListener {this.copyLinkToClipboard(linkLabel,this,it)}
        binding.shareButton.setOnClickListener {this.shareLink(linkLabel,this,it)}
        return binding.root
    }

    /**
     * Stored in the arguments Bundle as bytes; link is required, while a null title or linkLabel
     * selects a resource default.
     */
    data class Params(
        val title:String?,
        val linkLabel:String?,
        val link:String,
        val exceptionHandler:ErrorConsumer):Serializable

    companion object
    {
        private const val paramsKey = "com.github.sampledev.androidlib.cannotopenlinkdialog.CannotOpenLinkDialogFragment.PARAMS_KEY"

        // Throws both when the byte array is absent and when deserializeAs yields null.
        fun paramsOf(fragment:CannotOpenLinkDialogFragment):Params
        {
            val bytes = fragment.requireArguments().getByteArray(paramsKey)
            return bytes?.deserializeAs(Params::class)
                ?: throw IllegalStateException("no params found")
        }

        fun createFragment(params:Params):CannotOpenLinkDialogFragment
        {
            return CannotOpenLinkDialogFragment().apply()
            {
                arguments = Bundle().apply()
                {
                    putByteArray(paramsKey,params.serialize())
                }
            }
        }

        // On failure the dialog is shown at once through the FragmentManager; linkLabel and
        // exceptionHandler come from extras.
        fun show(
            context:ComponentScope,
            fragmentManager:FragmentManager,
            link:String,
            title:String? = null,
            extras:LinkDialogExtras):Fragment?
        {
            return openLinkOrShowDialog(context,{it.show(fragmentManager,null)},link,title,extras.linkLabel,extras.exceptionHandler)
        }

        fun launchInFragmentTransaction(
            context:ComponentScope,
            fragmentTransaction:FragmentTransaction,
            link:String,
            title:String? = null,
            linkLabel:String? = null,
            exceptionHandler:ErrorConsumer):Fragment?
        {
            // show() with a transaction adds to it and commits it too.
            return openLinkOrShowDialog(context,{it.show(fragmentTransaction,null)},link,title,linkLabel,exceptionHandler)
        }

        // Any Throwable from startActivity, such as ActivityNotFoundException when no app handles
        // the URI, switches to the dialog path.
        private fun openLinkOrShowDialog(
            context:ComponentScope,
            showDialog:(CannotOpenLinkDialogFragment)->Unit,
            link:String,
            title:String?,
            linkLabel:String?,
            exceptionHandler:ErrorConsumer):Fragment?
        {
            // try to open link in new intent
            try
            {
                context.context.startActivity(Intent(Intent.ACTION_VIEW,Uri.parse(link)))
                return null
            }

            // open link failed... show dialog for user to copy the link
            catch (ex:Throwable)
            {
                // The error is reported before the dialog is built, and the same handler is kept
                // in Params.
                exceptionHandler.onError(ex)
                val fragment = createFragment(Params(title,linkLabel,link,exceptionHandler))
                showDialog(fragment)
                return fragment
            }
        }
    }
}
