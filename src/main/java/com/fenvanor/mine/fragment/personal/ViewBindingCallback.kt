package com.fenvanor.mine.fragment.personal
