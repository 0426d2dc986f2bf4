/*
 * Empty support Fragment subclass that both detail fragments extend.
 */
package com.jalridex.pokemonstickers.whatsappstatusdownloader.statusfragments;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

}
