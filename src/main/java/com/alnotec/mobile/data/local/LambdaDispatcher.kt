package com.alnotec.mobile.data.local
