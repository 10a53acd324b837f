/*
 * Tunes an integer floor price for one placement key by moving it up or down in fixed steps within
 * lowRate..maxRate. Before each move it records a PriceStat for the price it is leaving.
 * selectPrice jumps to the recorded price with the highest price-times-success ratio, and
 * getFillRate turns the select and raise counters into either 0 or resellCount. Counters and stats
 * are restored from SharedPreferences as a Gson-parsed PersistedState when an instance is built.
 * The companion's init(context) must therefore run first, because pref is lateinit.
 */
package com.torvitec.monetize.v2.dcpm

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ThreadPools
import com.google.gson.Gson
import db.FloorPriceController
import db.PersistedState
import db.PriceStat
import org.json.JSONObject
import java.util.HashMap

class DynamicFloorPriceManager(
private val placementKey:String,
obj:JSONObject
):FloorPriceController {
	private var resellCount:Int = obj.optInt("resellCount",3)
	private var incRate:Int = obj.optInt("incRate",1)
	private var decRate:Int = obj.optInt("decRate",1)
	private var lowRate:Int = obj.optInt("lowRate",1)
	private var maxRate:Int = obj.optInt("maxRate",5)
	/**
	 * Defaults to the midpoint by integer division: lowRate 1 and maxRate 5 give 3.
	 */
	private var initPrice:Int = obj.optInt("initPrice",(lowRate+maxRate)/2)
	private var lowRenderRate:Int = obj.optInt("lowRenderRate",70)

	private var priceStats:HashMap<Int,PriceStat>
	private var currentPrice = initPrice

	private var raiseCount = 0
	private var selectCount = 0
	private var lowerCount = 0



	init{
		// Only the counters and stats are restored; currentPrice always restarts at initPrice.
		val json = pref.getString(placementKey,null)
		if(json.isNullOrBlank()){
			priceStats = HashMap<Int,PriceStat>()
		}else{
			val persistedState = gson.fromJson(json, PersistedState::class.java)
			priceStats = persistedState.priceStats
			raiseCount = persistedState.raiseCount
			selectCount = persistedState.selectCount
			lowerCount = persistedState.lowerCount

		}
	}

	override fun getPriceText(): String {
		return currentPrice.toString()
	}

	override fun raisePrice(){
		raiseCount++
		priceStats[currentPrice] = getStatsOrDefault(currentPrice)
		currentPrice += incRate
		// Clamped to the ceiling: at price 5 with incRate 1 and maxRate 5, the step to 6 is pulled
		// back to 5.
		if(currentPrice > maxRate){
			currentPrice = maxRate
		}
	}

	override fun selectPrice(){
		selectCount++
		priceStats[currentPrice] = getStatsOrDefault(currentPrice)

		var maxIncomeValue = 0.0
		var maxPriceStat:PriceStat? = null
		for(entry in priceStats.entries){
			val priceStat = entry.value
			// A stat with zero selects and zero fails gives 0/0 = NaN, which never passes the
			// strict < test. For example, price 4 with 3 selects and 1 fail scores 3.0 and beats
			// price 2 with 4 selects, which scores 2.0.
			val currentIncomeValue:Double = priceStat.price * (priceStat.selectCount.toDouble()/(priceStat.selectCount + priceStat.failCount))
			if(maxIncomeValue < currentIncomeValue){
				maxIncomeValue = currentIncomeValue
				maxPriceStat = priceStat
			}
		}

		// If no stat scores above 0, the price is left unchanged.
		maxPriceStat?.let{
			currentPrice = it.price
		}

	}

	override fun lowerPrice(){
		lowerCount++
		priceStats[currentPrice] = getStatsOrDefault(currentPrice)
		currentPrice -= decRate
		if(currentPrice < lowRate){
			currentPrice = lowRate
		}
	}

	fun getStatsOrDefault(price:Int):PriceStat{

		return priceStats[price] ?:  PriceStat(price,0,0,0,0,30)
	}

	override fun getFillRate(): Int {
		var fillRate = 100
		// With fewer than 10 selects or 10 raises the ratio stays 100, so resellCount is returned.
		// With 12 selects and 20 raises the ratio is 60, which is under the default 70 and gives
		// 0.
		if(selectCount >= 10) {
			if(raiseCount >= 10){
				fillRate = selectCount * 100 / raiseCount
			}
		}
		if(fillRate < lowRenderRate){
			return 0
		}else{
			return resellCount
		}
	}
	companion object{

		var mainHandler = Handler(Looper.getMainLooper())
		private val instances = HashMap<String,DynamicFloorPriceManager>()
		private val gson = Gson()
		lateinit var pref:SharedPreferences

		fun init(context:Context){
			pref = context.getSharedPreferences("dcpm_ad_config",Context.MODE_PRIVATE)
			mainHandler.postDelayed({
			},600*1000L)

			if(context is LifecycleOwner){
				context.lifecycle.addObserver(object:DefaultLifecycleObserver{
					override fun onCreate(owner: LifecycleOwner) {
						ThreadPools.getExecutor().execute{
						}
					}
					override fun onStart(lifecycleOwner: LifecycleOwner) {}
					override fun onResume(lifecycleOwner: LifecycleOwner) {}
					override fun onPause(lifecycleOwner: LifecycleOwner) {}
					override fun onStop(lifecycleOwner: LifecycleOwner) {}
					override fun onDestroy(lifecycleOwner: LifecycleOwner) {}
				})
			}
		}

	}

}
