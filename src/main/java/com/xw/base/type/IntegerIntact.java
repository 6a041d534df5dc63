/*
 * Empty class whose only trait is implementing KeepIntact; no members.
 */
package com.xw.base.type;

import com.xw.base.KeepIntact;

public class IntegerIntact implements KeepIntact {
}
