package com.taldabex.commonlib.bean

/**
 * The property offices shown in the call sheet.
 */
class PropertyData : ArrayList<PropertyDataItem>()
