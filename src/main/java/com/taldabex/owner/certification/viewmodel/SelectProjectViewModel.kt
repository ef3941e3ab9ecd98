/*
 * Backs a project picker with three lists: area projects grouped under sticky letter headings in
 * projectAdapter, the user's own projects in flatAdapter, and an optional located community.
 * loadProjectsByArea also starts loadMineProjects when the user is not a visitor. Every load reads
 * the same demo-mode switch from SPUtils. selectedProject passes the located community from
 * loadLocatedCommunity to loadProjectsByArea, so the entry appears whichever response arrives
 * first. Taps on either list end in selectProject, which either posts the project at once or
 * queries names by tenant, then reports through LiveBus keys and eventLiveData.
 */
package com.taldabex.owner.certification.viewmodel

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.MutableLiveData
import modules.shared.base.binding.BindingCommand
import app.base.event.RefreshEvent
import app.core.common.session.ActionGuard
import app.shared.common.util.AnalyticsReporter
import modules.shared.common.util.EmptyViewHelper
import app.shared.owner.data.repository.SelectProjectRepository
import com.qd.base.http.entity.ApiResult
import com.taldabex.base.livebus.LiveBus
import com.taldabex.base.viewModel.BaseViewModel
import com.taldabex.commonlib.adapter.BaseAdapter
import com.taldabex.commonlib.bean.BaseBean
import com.taldabex.commonlib.bean.MineProjectInfoBean
import com.taldabex.commonlib.bean.NameBean
import com.taldabex.commonlib.bean.ProjectBean
import com.taldabex.commonlib.bean.ProjectInfoBean
import com.taldabex.commonlib.entity.CityLocalInfo
import com.taldabex.commonlib.entity.Community
import com.taldabex.commonlib.entity.CommunityInfoRes
import com.taldabex.owner.certification.R
import com.taldabex.owner.certification.adapter.TextAdapter
import com.taldabex.qdui.widget.stickydecoration.QDStickyDecoration
import com.blankj.utilcode.util.SPUtils
import java.util.ArrayList
import com.taldabex.commonlib.global.SpConstant

class SelectProjectViewModel:BaseViewModel<SelectProjectRepository>(){

    //城市ID
    var cityId: String? = ""

    //城市名称
    var cityName: String? = ""
    /**
     * Compared in selectProject with "from_type_change_community_only", "from_type_login" and
     * "from_type_mine", and passed along to every analytics call that takes it.
     */
    var fromType = ""
    /**
     * Serves as the firstLetter, and so the section heading, of the current community entry.
     * loadLocatedCommunity looks for it at index 0 to decide where the located entry goes.
     */
    private val currentCommunityText = "当前社区"
    //Adapter
    var projectAdapter = TextAdapter(ArrayList<BaseBean>())

    //平铺项目
    var flatAdapter = TextAdapter(ArrayList<BaseBean>(),false)
    //字母
    private val letters = ArrayList<String>()

    /**
     * Returns null rather than an empty array when no group produced a project. Otherwise it
     * returns a copy of letters in the sorted group order built by loadProjectsByArea.
     */
    fun getLetterArray():Array<String>?{
         return if (letters.isEmpty()) {
             null
         } else{
             letters.toTypedArray()
         }
    }

    //选择的项目
    var selectedProject:ProjectBean?=null


    //展示字母
    var letterLiveData = MutableLiveData<String>()
    //有数据
    var successLiveData = MutableLiveData<Boolean>()


    /**
     * Shows loading before both requests. Only the area request hides it, so the mine-projects
     * callback never touches the loading state.
     */
    fun loadProjectsByArea(areaCode:String){
        showLoading()
        if (!ActionGuard.isVisitor())
            loadMineProjects()
        repository.queryProjectsByArea(areaCode) { data ->
            hideLoading()
            letters.clear()
            // When true, demo (devModel) projects are kept; the default false filters them out.
            var switch = SPUtils.getInstance().getBoolean(SpConstant.KEY_PROJECT_MODE_SWITCH, false)
            if (data is List<*> && data.isNotEmpty()) {
                val listData = ArrayList<ProjectBean>()
                val dataList = data as ArrayList<ProjectInfoBean>
                // Sorting only makes a difference with two or more groups; groups are ordered by
                // firstLetter so the letter index and the sections come out in the same order.
                if (dataList.size > 1) {
                    dataList.sortWith(FirstLetterComparator())
                }
                dataList.forEach {
                    val projectList = it.provinceList
                    if (projectList != null) {
                        val tempList = ArrayList<ProjectBean>()
                        for (project in projectList) {
                            //是否是真机模式并且是演示项目跳过
                            if (!switch && project.devModel) {
                                continue
                            }
                            // Each project carries its group's letter, so getSectionLetter can
                            // find an item's section heading from the item alone.
                            project.firstLetter = it.firstLetter
                            tempList.add(project)
                        }
                        // A letter is kept only if its group contributed at least one project, and
                        // only once; each response starts the letters anew.
                        if (!letters.contains(it.firstLetter) && !tempList.isEmpty()) {
                            letters.add(it.firstLetter)
                        }
                        listData.addAll(tempList)
                    }
                }
                // The current community goes in at index 0 under its own heading. That heading is
                // never added to letters, so the letter index lists only the area groups.
                if (ActionGuard.getCommunity() != null) {
                    val community = ActionGuard.getCommunity()
                    listData.add(0, ProjectBean(
                        communityId = community?.communityId,
                        communityName = community?.communityName,
                        tenantId = community?.tenantId,
                        cityName = community?.cityName,
                        cityId = community?.cityId,
                        firstLetter = currentCommunityText
                    ))
                }
                // A non-null selectedProject is a located community that arrived before this list
                // and was not placed yet. It goes after the current community, else first.
                if (selectedProject != null)
                    listData.add(if (ActionGuard.getCommunity() != null) 1 else 0, selectedProject!!)
                // Observers react to the change itself; the fixed string carries no data.
                letterLiveData.value = "letter"
                // Example: with the switch off, group A has projects A1 and A2, group B has only
                // demo projects, and a current and a located community both exist. Then letters is
                // ["A"] and the list is [current, located, A1, A2].
                projectAdapter.setList(listData)
            } else {
                // An empty or non-list response clears the list and shows the empty view. letters
                // is already cleared, so getLetterArray returns null.
                projectAdapter.setList(null)
                projectAdapter.setEmptyView(EmptyViewHelper.instance.createEmptyView(getValuesString(R.string.empty_content)))
            }
        }
    }


    /**
     * 本人我的物业，不分城市
     */
    private fun loadMineProjects(){
        // Fills the flat list of the user's own projects, which is not split by city. A response
        // that is not a MineProjectInfoBean leaves everything, including successLiveData,
        // untouched.
        repository.queryMineProjects {
            if (it is MineProjectInfoBean){
                val switch = SPUtils.getInstance().getBoolean(SpConstant.KEY_PROJECT_MODE_SWITCH, false)
                val projectList = ArrayList<ProjectBean>()
                val records = it.records
                // With the switch on, every record is kept. With the switch off, the else branch
                // drops devModel records. Null or empty records give an empty list either way.
                if (switch && !records.isNullOrEmpty()){
                    projectList.addAll(records)
                } else {
                    records?.forEach { project ->
                        if (!project.devModel)
                            projectList.add(project)
                    }
                }

                // false is posted when nothing is left to show; flatAdapter keeps whatever list it
                // had before.
                if (projectList.isNotEmpty()){
                    flatAdapter.setList(projectList)
                    successLiveData.value = true
                }else{
                    successLiveData.value = false
                }
            }
        }
    }

    /**
     * 查询定位社区，并插入到项目列表
     */
    fun loadLocatedCommunity(longitude: String?, latitude: String?) {
        // Only a successful result carrying a CommunityInfoRes is used; any other result is
        // ignored.
        repository.queryLocatedCommunity(longitude, latitude) { result ->
            if (result is ApiResult.Success<*> && result.data is CommunityInfoRes) {
                val res = result.data
                val switch = SPUtils.getInstance().getBoolean(SpConstant.KEY_PROJECT_MODE_SWITCH, false)
                var community: Community? = null
                val records = res.records
                if (records != null) {
                    //取最后一个符合模式的社区
                    for (item in records) {
                        // Example: records [X(devModel), Y, Z(devModel)] with the switch off give
                        // Y; with the switch on they give Z.
                        if (switch || !item.devModel) {
                            community = item
                        }
                    }
                }
                if (community != null) {
                    // The firstLetter "定位社区" makes the located entry its own section heading in
                    // the sticky decoration.
                    selectedProject = ProjectBean(
                        communityId = community.communityId,
                        communityName = community.communityName,
                        tenantId = community.tenantId,
                        cityName = community.cityName,
                        cityId = community.cityId,
                        firstLetter = "定位社区"
                    )
                    val data = projectAdapter.data
                    // The entry is inserted only if the list is already loaded. Otherwise
                    // selectedProject stays set, and loadProjectsByArea inserts it.
                    if (!data.isNullOrEmpty() && projectAdapter.data[0] is ProjectBean) {
                        //有当前社区时放在其后
                        if ((projectAdapter.data[0] as ProjectBean).firstLetter == currentCommunityText) {
                            projectAdapter.data.add(1, selectedProject!!)
                        } else {
                            projectAdapter.data.add(0, selectedProject!!)
                        }
                        projectAdapter.notifyDataSetChanged()
                        // Clearing it after insertion keeps loadProjectsByArea from inserting the
                        // same entry a second time.
                        selectedProject = null
                    }
                }
            }
        }
    }

    /**
     * Each header title comes from the item's firstLetter through getSectionLetter. The adapter's
     * header count is read once here, so headers added after build are not counted.
     */
    fun buildStickyDecoration():QDStickyDecoration = QDStickyDecoration.Builder.init{position ->
        getSectionLetter(this, position)
    }.setGroupBackground(getValuesColor(com.taldabex.commonlib.R.color.qd_base_c7))
        .setGroupTextColor(getValuesColor(com.taldabex.commonlib.R.color.qd_base_c5))
        .setHeaderCount(projectAdapter.headerLayoutCount).build()


    //搜索监听事件
    val onSearchClick = BindingCommand<View> {
        // The posted list is the adapter's live data, including any inserted current and located
        // entries; the city sent is the view model's cityId and cityName.
        AnalyticsReporter.onSearch("search_type_project",fromType,null)
        LiveBus.get().with("key_search_data_list", List::class.java).value = projectAdapter.data
        //城市数据
        LiveBus.get().with("key_search_city_data",
            CityLocalInfo::class.java).value =
            CityLocalInfo(cityId, cityName)
    }

    /**
     * Both listeners cast each tapped item to ProjectBean before handing it on.
     */
    init {
        projectAdapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<BaseBean> {
            override fun onItemClick(item: BaseBean, position: Int) {
                clickProjectItem(item as ProjectBean)
            }
        })
        flatAdapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<BaseBean> {
            override fun onItemClick(item: BaseBean, position: Int) {
                clickFlatProjectItem(item as ProjectBean)
            }
        })
    }


    /**
     * 点击项目
     */
    private fun clickProjectItem(item:ProjectBean){
        selectProject(item)
    }

    /**
     * 点击平铺的项目
     */
    private fun clickFlatProjectItem(item:ProjectBean){
        selectProject(item)
        // Marks every ProjectBean in the lettered list selected only if its communityId matches
        // the tapped flat item. If nothing matches, all items end up unselected.
        projectAdapter.data.forEach {
            if (it is ProjectBean)
                it.setSelected(it.communityId == item.communityId)
        }
        projectAdapter.notifyDataSetChanged()
    }



    /**
     * 选择项目
     */
    private fun selectProject(project:ProjectBean){
        //仅切换社区或未登录时，直接刷新所选项目
        if (fromType == "from_type_change_community_only"||ActionGuard.isVisitor()){
            // A project without a city takes the view model's current cityId and cityName before
            // it is posted.
            if (TextUtils.isEmpty(project.cityId)){
                project.cityId = cityId
                project.cityName = cityName
            }
            LiveBus.get().with("key_unlogin_change_project_refresh",
                ProjectBean::class.java).value = project
            finishCertificationFromPicker()
            AnalyticsReporter.onProjectSelected()
            return
        }
        showLoading()
        // For other origins, the tenant's names decide the next step.
        repository.queryNamesByTenant(project.tenantId){data ->
            hideLoading()
            // When an owner id exists, the names are not used. A login origin finishes the picker;
            // any other origin reports manual certification.
            if (!ActionGuard.getOwnerId().isNullOrEmpty()){
                if (fromType == "from_type_login") {
                    AnalyticsReporter.onProjectSelected()
                    finishCertificationFromPicker()
                } else
                    AnalyticsReporter.onManualCertification(project, fromType)
            } else{
                if (data is List<*> && data.isNotEmpty()){
                    (data).forEach {
                        if (it is NameBean)
                            // Names are stamped with the project's tenantId so whichever one is
                            // picked later refers back to this tenant.
                            it.tenantId = project.tenantId
                    }
                    // More than one name is posted under key_select_name_data_list so one can be
                    // chosen. Exactly one finishes the picker without posting the name.
                    if (data.size > 1) {
                        AnalyticsReporter.onSelectName(fromType)
                        LiveBus.get()
                            .with("key_select_name_data_list",
                                List::class.java).value = data
                    }
                    else if (data.size == 1) {
                        if (fromType != "from_type_mine" )
                            AnalyticsReporter.onProjectSelected()
                        finishCertificationFromPicker()
                    }
                } else {
                    // When no names come back, only the certification analytics call runs, and the
                    // picker is not finished.
                    if (fromType == "from_type_login")
                        AnalyticsReporter.onLoginCertification(project, fromType)
                    else
                        AnalyticsReporter.onManualCertification(project, fromType)
                }
            }

        }
    }

    /**
     * Both signals are always sent together, in this order: first true on
     * key_certification_success, then RefreshEvent(2) on eventLiveData.
     */
    private fun finishCertificationFromPicker() {
        LiveBus.get().with("key_certification_success",
            Boolean::class.java).value = true
        eventLiveData.value =
            RefreshEvent(2)
    }

    companion object {
        private fun getSectionLetter(viewModel: SelectProjectViewModel,position: Int): String? {
            // Positions outside the data, for example position 5 when there are 5 items, or -1,
            // give null so no heading is drawn for them.
            return if (viewModel.projectAdapter.data.size > position && position > -1) {
                (viewModel.projectAdapter.data[position] as ProjectBean).firstLetter
            } else {
                null
            }
        }
    }
}
