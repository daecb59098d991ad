/*
 * Lets the user pick an image from the gallery or take a camera photo, previews it, and uploads it
 * through the presenter together with a product id and a color id taken from the hosting
 * activity's intent. onViewCreated reads the ids, injects dependencies, gives the presenter this
 * view and the network API, wires the load button and at once shows a dialog for choosing the
 * image source. Each source first checks its storage permission: if it is missing, the choice
 * resumes in onRequestPermissionsResult; otherwise the camera or picker starts and its result
 * comes back in onActivityResult. instaImagePath is the state shared by all these steps. The
 * presenter reports back through onImageUploaded or onError.
 */
package com.callenex.bsw.view.product.insta

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.callenex.bsw.R
import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.presenter.product.IInstaPresenter
import com.callenex.bsw.shared.AppDelegate
import com.callenex.bsw.shared.GlideApp
import com.callenex.bsw.utils.CustomLogger
import com.callenex.bsw.view.category.CategoryActivity
import com.callenex.bsw.view.constants.NavigationTopItemType
import com.callenex.bsw.view.extensions.hideProgressBar
import com.callenex.bsw.view.extensions.showErrorMessage
import com.callenex.bsw.view.extensions.showProgressBar
import com.callenex.navigation.AutoLayoutNavigationBuilder
import com.callenex.navigation.NavigationBuilder
import com.callenex.navigation.NavigationFragment

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import javax.inject.Inject

/**
 * Implements InstaView and is handed to the presenter as its view in onViewCreated, so
 * hideLoading, onError and onImageUploaded are the presenter's callbacks into this screen.
 */
class InstagramLoaderFragment : NavigationFragment(), InstaView {

    /**
     * The two permission codes are matched in onRequestPermissionsResult and the two activity
     * codes in onActivityResult, so all four values must stay distinct.
     */
    private val READ_EXTERNAL_STORAGE_CODE = 99
    private val WRITE_EXTERNAL_STORAGE_CODE = 88
    private val EXTERNAL_CONTENT_URI_CODE = 66
    private val TAKE_PHOTO_URI_CODE = 77

    /**
     * Path of the image to upload; null means there is nothing to upload. createImageFile sets it
     * before the camera starts, the gallery result replaces it, and a cancelled capture clears it.
     */
    private var instaImagePath: String? = null

    /**
     * Kept so that onDestroy can dismiss the dialog if it is still open.
     */
    private var sourceDialog: AlertDialog? = null

    /**
     * Filled from the activity's intent extras in onViewCreated and passed unchanged to the
     * upload; Bundle.getInt yields 0 when the key is absent.
     */
    private var productId: Int = 0
    private var colorId: Int = 0

    /**
     * Like netAPI, this is filled by inject() and must not be read before it runs; a lateinit
     * property throws if accessed first.
     */
    @Inject
    lateinit var instaPresenter: IInstaPresenter

    @Inject
    lateinit var netAPI: NetworkApiInterface


    /**
     * Builds a name from a yyyyMMdd_HHmmss timestamp; createTempFile adds a random part and the
     * .jpg suffix, so two captures in the same second still get different files. As a side effect
     * it stores the path in instaImagePath, which onActivityResult later reads. Any exception is
     * logged and null is returned.
     */
    private fun createImageFile(): File? {
        return try {
            // Create an image file name
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val imageFileName = "JPEG_" + timeStamp
            // DCIM itself; its Camera subfolder is preferred when that folder exists.
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            var dirToSave = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    "Camera")

            // Fall back to DCIM itself when there is no Camera folder
            if (!dirToSave.exists()) {
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                dirToSave = dir
            }

            // createTempFile creates an empty file on disk right away, which is why a cancelled
            // capture has to delete it.
            val image = File.createTempFile(
                    imageFileName, ".jpg", dirToSave)

            instaImagePath = image.absolutePath
            image
        } catch (e: Exception) {
            CustomLogger.reportError("InstagramLoaderFragment.createImageFile", e)
            null
        }
    }

    /**
     * Opens a picker for images only; the chosen item comes back in onActivityResult under
     * EXTERNAL_CONTENT_URI_CODE. If starting the picker throws, the error is logged and the screen
     * is left through back navigation.
     */
    private fun getFromGallery() {
        try {
            val galleryIntent = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

            galleryIntent.type = "image/*"
            startActivityForResult(galleryIntent, EXTERNAL_CONTENT_URI_CODE)
        } catch (e: Exception) {
            CustomLogger.reportError("InstagramLoaderFragment.getFromGallery", e)
            activity!!.onBackPressed()
        }
    }

    /**
     * Looks up the file path stored in the MediaStore DATA column of the picked item; use closes
     * the cursor on every path, including when query returned null.
     */
    private fun getRealPathFromURI(contentURI: Uri): String? {
        val cursor = activity!!.contentResolver.query(contentURI, null, null, null, null)
        return cursor.use {
            // Without a matching row the path of the URI itself is used
            if (cursor != null && cursor.moveToFirst()) {
                val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                cursor.getString(idx)
            } else {
                contentURI.path
            }
        }
    }

    private fun inject() {
        AppDelegate.component.inject(this)
    }

    /**
     * The camera app writes the full image to the file passed as EXTRA_OUTPUT, and the result
     * returns under TAKE_PHOTO_URI_CODE. A failure is logged and the screen is closed.
     */
    private fun takePicture() {
        try {
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

            cameraIntent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(createImageFile()))

            startActivityForResult(cameraIntent, TAKE_PHOTO_URI_CODE)
        } catch (e: Exception) {
            CustomLogger.reportError("InstagramLoaderFragment.takePicture", e)
            activity!!.onBackPressed()
        }
    }

    /**
     * Uses the insta loader layout with an empty toolbar whose left back button closes the
     * activity, and no bottom navigation.
     */
    override protected fun buildNavigation(): NavigationBuilder<*> {
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_insta_loader)
                .includeToolbar()
                .emptyToolbar()
                .excludeBottomNavigation()
                .toolbarLeftAction(NavigationTopItemType.LEFT_BACK, object : View.OnClickListener {
                    override fun onClick(view: View) {
                        (context as Activity).onBackPressed()
                    }
                })
    }

    override fun hideLoading() {
        hideProgressBar()
    }

    /**
     * Gallery results take the first branch; every other request code goes to the else branch,
     * where only TAKE_PHOTO_URI_CODE triggers any action.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        try {
            val instaImage: ImageView? = view?.findViewById(R.id.insta_image)

            if (requestCode == EXTERNAL_CONTENT_URI_CODE) {
                // A cancelled picker returns no data URI, and the screen is then closed.
                if (data?.data == null) {
                    activity!!.onBackPressed()
                    return
                }
                // Replaces any earlier path, such as one from a previous photo, so the upload
                // always uses the most recent choice.
                instaImagePath = getRealPathFromURI(data.data!!)

                if (instaImage != null) {
                    // Caching is turned off so the preview is decoded from the file itself each
                    // time, not from Glide's disk cache.
                    GlideApp
                            .with(context!!)
                            .load(instaImagePath)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(instaImage)
                }
            } else {
                // Local snapshot of the path made by createImageFile before the camera started.
                val imagePath: String? = instaImagePath

                // A cancelled camera leaves the empty file made by createImageFile: it is deleted
                // and the path dropped, so nothing is shown or uploaded.
                if (requestCode == TAKE_PHOTO_URI_CODE && resultCode != Activity.RESULT_OK && imagePath != null) {
                    File(imagePath).delete()
                    instaImagePath = null
                }
                // The photo is shown only when the file at the path recorded by createImageFile
                // exists.
                if (requestCode == TAKE_PHOTO_URI_CODE
                        && imagePath != null
                        && File(imagePath).exists()) {

                    if (instaImage != null) {
                        GlideApp
                                .with(context!!)
                                .load(instaImagePath)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(instaImage)
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure while handling the result is logged and the screen is closed.
            CustomLogger.reportError("InstagramLoaderFragment.onActivityResult", e)
            activity!!.onBackPressed()
        }
    }

    /**
     * Dismissing the dialog here stops a still-open dialog from outliving the fragment; the
     * presenter is then told to release its work.
     */
    override fun onDestroy() {
        super.onDestroy()
        sourceDialog?.dismiss()
        instaPresenter.onDestroy()
    }

    /**
     * Hides the progress bar shown by the load button's upload before the error appears.
     */
    override fun onError(throwable: Throwable?) {
        hideProgressBar()
        showErrorMessage(throwable)
    }

    /**
     * Replaces the preview and load button with the uploaded message and a continue button, so the
     * same image cannot be sent a second time from this screen.
     */
    override fun onImageUploaded() {
        view?.findViewById<ImageView>(R.id.insta_image)?.visibility = View.GONE
        view?.findViewById<Button>(R.id.insta_btn_load)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.insta_text_loaded)?.visibility = View.VISIBLE

        val contBtn: Button? = view?.findViewById(R.id.continue_button)
        contBtn?.visibility = View.VISIBLE
        contBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(context, CategoryActivity::class.java)
                // Starts CategoryActivity in a new task because the intent is started with
                // FLAG_ACTIVITY_NEW_TASK.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        })

        hideProgressBar()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The matching action runs only when the permission was granted. Any other request code is
        // ignored.
        if (grantResults.firstOrNull() != PackageManager.PERMISSION_GRANTED)
            return
        if (requestCode == READ_EXTERNAL_STORAGE_CODE)
            getFromGallery()
        else if (requestCode == WRITE_EXTERNAL_STORAGE_CODE)
            takePicture()
    }

    /**
     * The extras are read with !!, so opening this screen without intent extras throws. Injection
     * must come before the presenter calls below.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        productId = activity!!.intent.extras!!.getInt("EXTRA_PRODUCT_ITEM_ID")
        colorId = activity!!.intent.extras!!.getInt("EXTRA_PRODUCT_ITEM_COLOR_ID")

        inject()

        instaPresenter.onViewCreated(this)
        instaPresenter.setApiInterface(netAPI)

        // The load button does nothing if no image has been chosen, if read permission is missing,
        // or if the file no longer exists.
        view.findViewById<Button>(R.id.insta_btn_load)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (instaImagePath != null) {

                    val readPermissionGranted = ContextCompat.checkSelfPermission(
                            activity!!,
                            Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

                    if (readPermissionGranted && instaImagePath != null) {

                        val image = File(instaImagePath!!)

                        if (image.exists()) {
                            // This progress bar is hidden again by onImageUploaded or onError.
                            showProgressBar()

                            instaPresenter.uploadInstaImage(
                                    productId,
                                    colorId,
                                    instaImagePath!!)
                        }
                    }
                }
            }
        })

        val inflater = activity!!.layoutInflater
        // The source dialog opens every time the view is created.
        val alertDialog = AlertDialog.Builder(context!!).setView(
                inflater.inflate(R.layout.dialog_select_camera, null)).create()
        sourceDialog = alertDialog

        // The dialog is shown before the lookups below because its inflated content can be found
        // with findViewById only once it is shown.
        alertDialog.show()

        alertDialog.findViewById<View>(R.id.take_photo_view)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The dialog is cancelled before the permission prompt or the camera starts.
                alertDialog.cancel()

                // Taking a photo requires write permission because the image is saved to shared
                // DCIM storage. Without that permission the request is made and the flow resumes
                // in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(
                        activity!!,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            WRITE_EXTERNAL_STORAGE_CODE)
                } else {
                    takePicture()
                }
            }
        })

        alertDialog.findViewById<View>(R.id.take_library_view)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                alertDialog.cancel()

                // Picking from the library requires read permission; the same permission is
                // checked again before the upload.
                if (ContextCompat.checkSelfPermission(
                        activity!!,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                            READ_EXTERNAL_STORAGE_CODE)
                } else {
                    getFromGallery()
                }
            }
        })
    }
}
