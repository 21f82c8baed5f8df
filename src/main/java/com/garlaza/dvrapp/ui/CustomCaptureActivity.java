package com.garlaza.dvrapp.ui;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The QR scanner AddDeviceActivity opens through IntentIntegrator: zxing-android-embedded's
 * capture screen, which hands the scanned text back as the standard scan result.
 */
public class CustomCaptureActivity extends CaptureActivity {
}
