package com.taldabex.main.entity
