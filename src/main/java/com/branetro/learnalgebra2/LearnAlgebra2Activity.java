/*
 * Entry activity that inherits everything from the shared main activity template.
 */
package com.branetro.learnalgebra2;

import com.branetro.learngui.main.MainActivityTemplate;

public class LearnAlgebra2Activity extends MainActivityTemplate {
}
