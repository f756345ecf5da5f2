{"apps":[
{"appname":"Flower Photo Frames","appurl":"https://play.google.com/store/apps/details?id=com.elrotor.flower.photo.frames","iconurl":"https://apps.example/images/app_1.png","desc":"This app itself: never shown"},
{"appname":"Garden Collage","appurl":"https://play.google.com/store/apps/details?id=com.sample.garden.collage","iconurl":"https://apps.example/images/app_2.png","desc":"Collages of your garden"},
{"appname":"Rose Stickers","appurl":"https://play.google.com/store/apps/details?id=com.sample.rose.stickers","iconurl":"https://apps.example/images/app_3.png","desc":"Stickers for every day"}]}
