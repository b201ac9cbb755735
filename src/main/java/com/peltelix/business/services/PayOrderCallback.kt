package com.peltelix.business.services
