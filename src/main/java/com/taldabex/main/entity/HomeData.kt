/*
 * Groups banner, notice, community, active and category lists with a promotions bean and a URL
 * string; every field is nullable, so callers must handle each one being absent.
 */
package com.taldabex.main.entity

import com.taldabex.commonlib.bean.CommunityParent

data class HomeData( val bannerList: ArrayList<BannerItemBean>?,
                     val noticeDetailList: ArrayList<NoticeDetailDTO>?,
                     val roomCommunityDTO: ArrayList<CommunityParent>?,
                     val activeList: ArrayList<ActiveItem>?,
                     val billPrefrenceDTO: PromotionsBean?,
                     val categoryList: ArrayList<CategoryItemBean>?,
                     val mkHomeUrl : String? )
