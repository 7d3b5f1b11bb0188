/*
 * Shows either one POI or a list of POIs on a map. onCreate starts the map manager, centers the
 * map, adds a top bar button and a hidden popup layer, then builds the managed overlay. A tap on a
 * marker moves the popup onto it and shows it, and a tap on empty map hides it. A single POI or a
 * list of fewer than 20 is added at once; otherwise markers for the visible region are loaded
 * lazily with a zoom-dependent hide distance. onDestroy stops the manager.
 */
package com.cyberia.ls80.activity.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.cyberia.ls80.R;
import com.cyberia.ls80.activity.gonglue.POIDetailActivity;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.entity.POI;
import com.cyberia.ls80.util.GeoHelper;
import com.cyberia.ls80.widget.MapPopLayer;
import com.cyberia.ls80.widget.MapPopLayer.OnLayerClickListener;
import com.cyberia.ls80.widget.TopBar;

import de.android1.overlaymanager.ManagedOverlay;
import de.android1.overlaymanager.ManagedOverlayGestureDetector;
import de.android1.overlaymanager.ManagedOverlayItem;
import de.android1.overlaymanager.OverlayManager;
import de.android1.overlaymanager.ZoomEvent;
import de.android1.overlaymanager.lazyload.LazyLoadCallback;
import de.android1.overlaymanager.lazyload.LazyLoadException;

import java.util.ArrayList;
import java.util.List;

/**
 * POI在地图上显示
 * 当有POI列表的时候，地图聚合poi显示
 * 当只是在地图上单画一个点的时候，则直接显示点
 * @intentparam poi的数据对象
 * @intentparam title 标题
 * @intentparam data poi的数据集合
 */
public class POIMapActivity extends MapActivity {
	
	private POI poi;//保存需要在地图上显示的那个POI点对象。。当最后需要以一个点显示的时候是有用
	private ArrayList<POI> data;//需要在地图上显示的poi集合 （想要显示一个集合在地图上就需要传入这个）
	private Context mContext;
	
	private BMapManager mMgr;
	private MapController mMapController;
	private MapView mapView;
	private OverlayManager oMgr;
	private POIManagedOverlay pOverlay;
	private MapPopLayer layer;
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.base);
		View v = View.inflate(mContext, R.layout.poi_map, null);
		((ViewGroup)findViewById(R.id.container)).addView(v);
		
		TopBar topbar = (TopBar) findViewById(R.id.topbar);
		
		mMgr = new BMapManager(POIMapActivity.this);
		// The manager is initialised and started before initMapActivity receives it and before the
		// MapView is looked up.
		mMgr.init("YOUR_BAIDU_MAP_KEY", null);
		mMgr.start();
		super.initMapActivity(mMgr);
		
		mapView = (MapView) findViewById(R.id.map);
		mapView.setBuiltInZoomControls(true);
		mapView.setDrawOverlayWhenZooming(true);
		mMapController = mapView.getController();
		mMapController.setZoom(15);
		
		poi = (POI)getIntent().getSerializableExtra("poi");
		data = (ArrayList<POI>) getIntent().getSerializableExtra("data");
		GeoPoint center = null;
		if (poi != null) {
			String title = poi.getName();
			// A latitude or longitude below 0.01 counts as missing: a POI at 0.0 gets a toast, and
			// the map centers on Memory's destination instead.
			if(poi.getLa() < 0.01 || poi.getLo() < 0.01){
				Toast.makeText(mContext, "未找到"+title+"的位置", Toast.LENGTH_LONG).show();
				center = new GeoPoint(toE6(Memory.destLa), toE6(Memory.destLo));
			}else{
				center = new GeoPoint(toE6(poi.getLa()), toE6(poi.getLo()));
			}
			topbar.setTitle(title);
			Button naviButton = new Button(mContext);
			naviButton.setBackgroundResource(R.drawable.btn_to_navi_selector2);
			naviButton.setText("导航");
			naviButton.setTextColor(Color.WHITE);
			naviButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Builds a directions URL from the user's Memory position to the POI's
					// coordinates and opens it with ACTION_VIEW.
					Uri uri = Uri.parse("http://ditu.google.cn/maps?f=d&source=s_d"+
							"&saddr="+Memory.selfLa+","+Memory.selfLo+
							"&daddr="+poi.getLa()+","+poi.getLo()+"&hl=zh-CN");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
					startActivity(intent);
				}
			});
			topbar.addRightView(naviButton);
		}else{
			String title = getIntent().getStringExtra("title");
			// In list mode the map centers on Memory's destination, and the button just finishes
			// this screen.
			center = new GeoPoint(toE6(Memory.destLa), toE6(Memory.destLo));
			topbar.setTitle(title);
			Button backButton = new Button(mContext);
			backButton.setBackgroundResource(R.drawable.btn_list_model);
			backButton.setText("列表");
			backButton.setTextColor(Color.WHITE);
			backButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			topbar.addRightView(backButton);
		}
		mMapController.setCenter(center);
		
		layer = new MapPopLayer(POIMapActivity.this);
		// With a non-empty list, tapping the popup opens the tapped POI's detail screen with its
		// type; without one, it closes the map.
		if (data != null && data.size() > 0) {
			layer.setOnLayerClickListener(new OnLayerClickListener() {
				@Override
				public void onLayerClick(POI poi) {
					Intent intent = new Intent(mContext, POIDetailActivity.class);
					intent.putExtra("poi", poi);
					intent.putExtra(POIDetailActivity.POI_TYPE, poi.getType());
					startActivity(intent);
				}
			});
		} else {
			layer.setOnLayerClickListener(new OnLayerClickListener() {
				@Override
				public void onLayerClick(POI poi) {
					finish();
				}
			});
		}
		// The popup stays hidden until a marker is tapped; as a child of the map view it can be
		// found by MapPopLayer.ID in onSingleTap.
		layer.hide();
		mapView.addView(layer);
		
		oMgr = new OverlayManager(POIMapActivity.this, mapView);
        createOverlayWithListener();
        
        if(!Memory.isNetworkEnable)
        	Toast.makeText(mContext, R.string.network_not_available, Toast.LENGTH_SHORT).show();
	}

	public void createOverlayWithListener() {
		// The overlay the manager creates is cast to POIManagedOverlay, whose items get the logo
		// drawable as default marker.
		pOverlay = (POIManagedOverlay) oMgr.createCustomerOverlay(getResources().getDrawable(R.drawable.logo), mContext, mapView);
        
		pOverlay.setOnOverlayGestureListener(new ManagedOverlayGestureDetector.OnOverlayGestureListener() {
			@Override
			public boolean onZoom(ZoomEvent zoomEvent, ManagedOverlay overlay) {
				return false;
			}
			
			@Override
			public boolean onSingleTap(MotionEvent event, ManagedOverlay overlay, GeoPoint point, ManagedOverlayItem item) {
				Log.d("onSingleTap", "ManagedOverlayItem"+(item==null));
				MapPopLayer layer = (MapPopLayer) mapView.findViewById(MapPopLayer.ID);
				if(item != null){
					POI poi = (POI) item.getData();
					// A tap on the marker already shown changes nothing; a different one moves the
					// popup to the item's point, with its bottom center on that point, and shows
					// it.
					if (layer != null && !poi.equals(layer.getPoi())) {
						MapView.LayoutParams params = new MapView.LayoutParams(
								MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, 
								item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER);
						mapView.updateViewLayout(layer, params);
						layer.setPoi(poi);
						layer.show();
					}
				}else{
					// A tap that hits no item clears the popup's POI and hides it.
					if(layer != null){
						layer.setPoi(null);
						layer.hide();
					}
				}
				return false;
			}
			
			@Override
			public boolean onScrolled(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY, ManagedOverlay overlay) {
				return false;
			}
			
			@Override
			public void onLongPressFinished(MotionEvent event, ManagedOverlay overlay, GeoPoint point, ManagedOverlayItem item) {
				
			}
			
			@Override
			public void onLongPress(MotionEvent event, ManagedOverlay overlay) {
				
			}
			
			@Override
			public boolean onDoubleTap(MotionEvent event, ManagedOverlay overlay, GeoPoint point, ManagedOverlayItem item) {
				return false;
			}
		});
        
        // One POI gives one marker; a list of fewer than 20 is added at once and the map zoomed to
        // span it; every other case uses lazy loading.
        if(poi != null){
        	pOverlay.add(new POIManagedItem(poi, mContext));
        }else if(data != null && data.size() < 20){
        	for (POI p : data) {
        		pOverlay.add(new POIManagedItem(p, mContext));
			}
        	mMapController.zoomToSpan(pOverlay.getLatSpanE6(), pOverlay.getLonSpanE6());
        }else{
        	pOverlay.setLazyLoadCallback(new LazyLoadCallback() {
        		@Override
        		public List<? extends ManagedOverlayItem> lazyload(GeoPoint topLeft, GeoPoint bottomRight, ManagedOverlay overlay) throws LazyLoadException {
        			int zoomLevel = overlay.getZoomlevel();
        			int hidedistance;
        			// The hide distance grows by 300 per level below 16: zoom 14 gives 600, and
        			// zoom 16 or higher gives 0.
        			if(zoomLevel >= 16)
        				hidedistance = 0;
        			else
        				hidedistance = (16-zoomLevel) * 300;//跟地图等级有关的值
        			Log.d("lazyload", "zoomLevel:"+zoomLevel);
        			List<POI> markers = GeoHelper.findMarker(topLeft, bottomRight, data, hidedistance);
        			List<POIManagedItem> items = new ArrayList<POIManagedItem>();
        			// If the popup's POI is in this region it is moved to the end, so its item is
        			// added last; otherwise an open popup is cleared and hidden through post,
        			// which runs on the view's UI thread.
        			POI selected = layer.getPoi();
        			if(selected != null && markers.contains(selected)){
        				markers.remove(selected);
        				markers.add(selected);
        			}else{
        				if(layer.isShow()){
        					layer.post(new Runnable() {
        						@Override
        						public void run() {
        							layer.setPoi(null);
        							layer.hide();
        						}
        					});
        				}
        			}
        			for (POI poi : markers) {
        				// Each item gets the zoom level the region was loaded at.
        				items.add(new POIManagedItem(poi, mContext, zoomLevel));
					}
        			return items;
        		}
        	});
        	// The first lazy load is started one second after setup, with 500 passed to
        	// invokeLazyLoad.
        	mapView.postDelayed(new Runnable() {
				@Override
				public void run() {
					pOverlay.invokeLazyLoad(500);
				}
			}, 1000);
        }
        
        // Populate runs last, after the overlay has its listener and either its items or its
        // lazy-load callback.
        oMgr.populate();
	}
	
	private int toE6(double value) {
		// Scales degrees to the map's microdegree integers, so 31.23 becomes 31230000; the cast
		// drops any fraction, toward zero.
		return (int) (value * 1E6);
	}
	
	@Override
	protected void onDestroy() {
		// Stops the manager that was started in onCreate before the activity is torn down.
		mMgr.stop();
		super.onDestroy();
	}
	
}
