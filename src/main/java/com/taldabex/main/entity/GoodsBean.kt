/*
 * Adds a nullable goods item list to the fields inherited from HomeBaseBean.
 */
package com.taldabex.main.entity

/**
 * Data-class equality and hashCode use only contents, not the inherited index, code or name.
 */
data class GoodsBean(
        var contents :List<HomeGoodsItemBean>?):HomeBaseBean(){
}
