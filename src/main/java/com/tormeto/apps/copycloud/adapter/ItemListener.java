/*
 * Declares no methods; ClipboardAdapter stores one and passes it to each holder.
 */
package com.tormeto.apps.copycloud.adapter;

public interface ItemListener {
}
