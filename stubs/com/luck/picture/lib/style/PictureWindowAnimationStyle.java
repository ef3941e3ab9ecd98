// Stand-in for the 2.x picture selector's window animation style (com.luck.picture.lib.style.PictureWindowAnimationStyle).
package com.luck.picture.lib.style;

public class PictureWindowAnimationStyle {
}
