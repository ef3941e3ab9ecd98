package app.shared.owner.data.repository

import com.app.base.data.BaseRepository

/**
 * Repository of the role picker; the picked role is handed on by the screen, nothing is requested.
 */
class SelectRoleRepository : BaseRepository()
